/*
 * A lazily created single localized resource bundle for this module, read from the Resources base
 * name in its resources package.
 */
package com.prirodor.sqldeveloper.msaccessprovider;

import com.prirodor.sqldeveloper.base.Resources;

/**
 * Localized resources.
 */
public class AccessResources extends Resources
{
  private static AccessResources instance = null;

  /**
   * Standard singleton access method.
   *
   * @return the single instance
   */
  public static AccessResources getInstance()
  {
    if (instance == null) instance = new AccessResources();
    return instance;
  }

  private AccessResources()
  {
    // The bundle is looked up through the class loader that loaded this class.
    super("com.prirodor.sqldeveloper.msaccessprovider.resources.Resources", ( AccessResources.class ).getClassLoader());
  }
}
