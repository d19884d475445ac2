/*
 * Supplies one shared MimerSQLDefinitionsMap. It is created on the first getInstance call and
 * reads the resources DefinitionsMap base name through this class's own class loader.
 */
package com.prirodor.sqldeveloper.mimersqlprovider;

import com.prirodor.sqldeveloper.base.util.DefinitionsMap;

public class MimerSQLDefinitionsMap extends DefinitionsMap {
  private static MimerSQLDefinitionsMap instance = null;

  private MimerSQLDefinitionsMap() {
    // The class object is looked up by name once through loadClass and cached in ownClass, and its
    // loader is then handed to DefinitionsMap.
    super("com.prirodor.sqldeveloper.mimersqlprovider.resources.DefinitionsMap",
        (ownClass == null ? (ownClass = loadClass("com.prirodor.sqldeveloper.mimersqlprovider.MimerSQLDefinitionsMap")) : ownClass)
            .getClassLoader());
  }

  static Class ownClass;

  public static MimerSQLDefinitionsMap getInstance() {
    if (instance == null) instance = new MimerSQLDefinitionsMap();
    return instance;
  }

  static Class loadClass(String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      // A missing class is reported as NoClassDefFoundError, with the original
      // ClassNotFoundException attached as its cause.
      throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
    }
  }
}
