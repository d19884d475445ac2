/*
 * Supplies one shared Resources object for this provider, reading the resources.Resources bundle
 * through this class's class loader; getInstance builds it on the first call and returns it
 * afterwards, and the group node classes take their display labels from it.
 */
package com.prirodor.sqldeveloper.ingresprovider;

import com.prirodor.sqldeveloper.base.Resources;

public class IngresResources
  extends Resources
{
  private static IngresResources instance = null;
  static Class classRef;
  
  public static IngresResources getInstance()
  {
    if (instance == null) instance = new IngresResources();
    return instance;
  }
  
  private IngresResources()
  {
    super("com.prirodor.sqldeveloper.ingresprovider.resources.Resources", 
          ((classRef==null)?classRef=loadClass("com.prirodor.sqldeveloper.ingresprovider.IngresResources"):classRef).getClassLoader()
         );
  }

  // Resolves a class by name, turning a missing class into a NoClassDefFoundError
  static Class loadClass(String className)
  {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
    }
  }

}
