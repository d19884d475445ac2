/*
 * Holds the one shared definitions map for this provider, loaded from a fixed resource bundle name
 * through this class's class loader. getInstance builds it on the first call and returns that same
 * object on every later call.
 */
package com.prirodor.sqldeveloper.mckoiprovider;

import com.prirodor.sqldeveloper.base.util.DefinitionsMap;

public class MckoiDefinitionsMap
  extends DefinitionsMap
{
  private static MckoiDefinitionsMap _instance = null;

  private MckoiDefinitionsMap()
  {
    // The class is looked up by name once and cached in mckoiDefinitionsMapClass, so later
    // constructions reuse it instead of calling Class.forName again.
    super("com.prirodor.sqldeveloper.mckoiprovider.resources.DefinitionsMap", (mckoiDefinitionsMapClass == null ? (mckoiDefinitionsMapClass = loadClass("com.prirodor.sqldeveloper.mckoiprovider.MckoiDefinitionsMap")) : mckoiDefinitionsMapClass).getClassLoader());
  }

  public static MckoiDefinitionsMap getInstance() {
    if (_instance == null) {
      _instance = new MckoiDefinitionsMap();
    }
    return _instance;
  }

  static Class mckoiDefinitionsMapClass;


  static Class loadClass(String className)
  {
    try {
      return Class.forName(className);
    }
    catch (ClassNotFoundException x) {
      // A missing class here is reported as a NoClassDefFoundError that keeps the
      // ClassNotFoundException as its cause.
      throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(x);
    }
  }
}
