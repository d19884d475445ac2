/*
 * Provides one shared DefinitionsMap for the Firebird provider, built from the
 * resources.DefinitionsMap base name and this class's class loader. getInstance creates it on the
 * first call and returns the same object after that. The constructor resolves ownerClass through
 * loadClass only while it is still null.
 */
package com.prirodor.sqldeveloper.firebirdprovider;

import com.prirodor.sqldeveloper.base.util.DefinitionsMap;

/**
 * Firebird Definitions Map.
 */
public class FirebirdDefinitionsMap extends DefinitionsMap {

    private static FirebirdDefinitionsMap instance = null;

    static Class ownerClass;

    private FirebirdDefinitionsMap() {
        super(
            "com.prirodor.sqldeveloper.firebirdprovider.resources.DefinitionsMap"
            , (ownerClass == null ? ownerClass = loadClass("com.prirodor.sqldeveloper.firebirdprovider.FirebirdDefinitionsMap") : ownerClass).getClassLoader()
            );
    }

    public static FirebirdDefinitionsMap getInstance() {
        if (instance == null) {
            instance = new FirebirdDefinitionsMap();
        }
        return instance;
    }

    /**
     * Rethrows a missing class as NoClassDefFoundError with the ClassNotFoundException kept as its
     * cause, so callers need not handle a checked exception.
     */
    static Class loadClass(String className) {
        try
        {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(e);
        }
    }
}
