/*
 * Supplies one shared MimerSQLResources, created on the first getInstance call, which reads the
 * resources Resources base name through this class's own class loader.
 */
package com.prirodor.sqldeveloper.mimersqlprovider;

import com.prirodor.sqldeveloper.base.Resources;

public class MimerSQLResources extends Resources {
  private static MimerSQLResources instance = null;

  private MimerSQLResources() {
    // ownClass is filled by loadClass on first use; a missing class surfaces as
    // NoClassDefFoundError with the lookup failure as its cause.
    super("com.prirodor.sqldeveloper.mimersqlprovider.resources.Resources",
        (ownClass == null ? (ownClass = loadClass("com.prirodor.sqldeveloper.mimersqlprovider.MimerSQLResources")) : ownClass)
            .getClassLoader());
  }

  static Class ownClass;

  public static MimerSQLResources getInstance() {
    if (instance == null) instance = new MimerSQLResources();
    return instance;
  }

  static Class loadClass(String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
    }
  }
}
