/*
 * Gives the provider one shared set of localized texts, loaded from a fixed bundle name through
 * this class's class loader. It is built on the first getInstance call.
 */
package com.prirodor.sqldeveloper.mckoiprovider;

import com.prirodor.sqldeveloper.base.Resources;

public class MckoiResources
  extends Resources
{
  private static MckoiResources _instance = null;

  private MckoiResources() {
    // The class is resolved once and cached in mckoiResourcesClass before its class loader is
    // handed to the base.
    super("com.prirodor.sqldeveloper.mckoiprovider.resources.Resources", (mckoiResourcesClass == null ? (mckoiResourcesClass = loadClass("com.prirodor.sqldeveloper.mckoiprovider.MckoiResources")) : mckoiResourcesClass).getClassLoader());
  }

  public static MckoiResources getInstance()
  {
    if (_instance == null) {
      _instance = new MckoiResources();
    }
    return _instance;
  }

  static Class mckoiResourcesClass;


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
