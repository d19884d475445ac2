/*
 * Loads the provider's text resources from a bundle through this class's class loader and keeps
 * one shared instance, created on the first getInstance call.
 */
package com.prirodor.sqldeveloper.msdbaseprovider;

import com.prirodor.sqldeveloper.base.Resources;

public class DbaseResources extends Resources {
    private static DbaseResources instance = null;

    private DbaseResources() {
        // The class is resolved once and cached in resourcesClass to supply the loader for the
        // bundle.
        super("com.prirodor.sqldeveloper.msdbaseprovider.resources.Resources", (resourcesClass == null ? (resourcesClass = classForName("com.prirodor.sqldeveloper.msdbaseprovider.DbaseResources")) : resourcesClass).getClassLoader());
    }

    public static DbaseResources getInstance() {
        if (instance == null) {
            instance = new DbaseResources();
        }
        return instance;
    }

    static Class resourcesClass;

    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
        }
    }
}
