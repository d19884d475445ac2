/*
 * Loads the provider's definitions map from a resource bundle through this class's class loader
 * and keeps one shared instance, created on the first getInstance call.
 */
package com.prirodor.sqldeveloper.msdbaseprovider;

import com.prirodor.sqldeveloper.base.util.DefinitionsMap;

public class DbaseDefinitionsMap extends DefinitionsMap {
    private static DbaseDefinitionsMap instance = null;

    private DbaseDefinitionsMap() {
        // The class is resolved by name once and cached in dbaseClass; later constructions reuse
        // it to get the class loader.
        super("com.prirodor.sqldeveloper.msdbaseprovider.resources.DefinitionsMap", (dbaseClass == null ? (dbaseClass = classForName("com.prirodor.sqldeveloper.msdbaseprovider.DbaseDefinitionsMap")) : dbaseClass).getClassLoader());
    }

    public static DbaseDefinitionsMap getInstance() {
        if (instance == null) {
            instance = new DbaseDefinitionsMap();
        }
        return instance;
    }

    static Class dbaseClass;

    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
        }
    }
}
