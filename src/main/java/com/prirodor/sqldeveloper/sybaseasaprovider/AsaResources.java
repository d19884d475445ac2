/*
 * Holds one shared resources object for the provider, built on first request from the Resources
 * base name with this class's class loader.
 */
package com.prirodor.sqldeveloper.sybaseasaprovider;

import com.prirodor.sqldeveloper.base.Resources;

public class AsaResources extends Resources {
  
  private static AsaResources instance = null;
  
  public static AsaResources getInstance() {
    if (instance == null)
      instance = new AsaResources();
    
    return instance;
  }
  
  private AsaResources() {
    super("com.prirodor.sqldeveloper.sybaseasaprovider.resources.Resources",
         AsaResources.class.getClassLoader());
  }
}
