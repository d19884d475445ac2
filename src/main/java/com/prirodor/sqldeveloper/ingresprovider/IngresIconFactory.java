/*
 * Supplies one shared IconFactory for this provider that looks up icons under the icons/ prefix
 * relative to this class; getInstance builds it once, and getIconResourceName turns a bare icon
 * key into a file name.
 */
package com.prirodor.sqldeveloper.ingresprovider;

import com.prirodor.sqldeveloper.base.IconFactory;

public class IngresIconFactory
  extends IconFactory
{
  private static IngresIconFactory instance = null;
  static Class classRef;
  
  public static IngresIconFactory getInstance()
  {
    if (instance == null) instance = new IngresIconFactory();
    return instance;
  }
  

  private IngresIconFactory()
  {
    super("icons/",(classRef==null)?classRef=loadClass("com.prirodor.sqldeveloper.ingresprovider.IngresIconFactory"):classRef);
  }
  
  /**
   * Appends the extension, so a key such as ingresSmall becomes ingresSmall.png.
   */
  protected String getIconResourceName(String paramString){
    return new StringBuffer().append(paramString).append(".png").toString();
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
