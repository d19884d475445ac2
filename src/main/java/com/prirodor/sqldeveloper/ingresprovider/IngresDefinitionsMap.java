/*
 * Supplies one shared DefinitionsMap for this provider, read from the resources.DefinitionsMap
 * name through this class's own class loader; getInstance builds it on the first call and returns
 * that same object afterwards.
 */
package com.prirodor.sqldeveloper.ingresprovider;

import com.prirodor.sqldeveloper.base.util.DefinitionsMap;

public class IngresDefinitionsMap
  extends DefinitionsMap
{
  private static IngresDefinitionsMap instance = null;
  /**
   * Holds the Class found by loadClass, so the name lookup runs only the first time the
   * constructor needs the class loader.
   */
  static Class classRef;
  
  public static IngresDefinitionsMap getInstance(){
    if (instance == null) instance = new IngresDefinitionsMap();
    return instance;
  }
  
  private IngresDefinitionsMap()
  {
    super("com.prirodor.sqldeveloper.ingresprovider.resources.DefinitionsMap", 
          ((classRef==null)?classRef=loadClass("com.prirodor.sqldeveloper.ingresprovider.IngresDefinitionsMap"):classRef).getClassLoader()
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
