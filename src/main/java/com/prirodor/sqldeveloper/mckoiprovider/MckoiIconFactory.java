/*
 * Supplies the provider's icons from an "icons/" folder found relative to this class. getInstance
 * builds one shared factory on the first call and returns it after that.
 */
package com.prirodor.sqldeveloper.mckoiprovider;

import com.prirodor.sqldeveloper.base.IconFactory;

public class MckoiIconFactory
  extends IconFactory
{
  private static MckoiIconFactory _instance = null;

  public static MckoiIconFactory getInstance() {
    if (_instance == null) {
      _instance = new MckoiIconFactory();
    }
    return _instance;
  }

  private MckoiIconFactory()
  {
    // Unlike the resources and definitions map, the base class gets the Class object itself, which
    // is cached in mckoiIconFactoryClass.
    super("icons/", mckoiIconFactoryClass == null ? (mckoiIconFactoryClass = loadClass("com.prirodor.sqldeveloper.mckoiprovider.MckoiIconFactory")) : mckoiIconFactoryClass);
  }

  protected String getIconResourceName(String iconName)
  {
    // Icon names become file names by adding a PNG suffix, so "mckoiSmall" is looked up as
    // "mckoiSmall.png".
    return new StringBuffer().append(iconName).append(".png").toString();
  }

  static Class mckoiIconFactoryClass;


  static Class loadClass(String className)
  {
    try {
      return Class.forName(className);
    }
    catch (ClassNotFoundException x) {
      throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(x);
    }
  }
}
