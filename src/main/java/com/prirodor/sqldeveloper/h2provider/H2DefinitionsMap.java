/*
 * Provides one shared definitions map, loaded from the provider's DefinitionsMap resource with
 * this class's loader; getInstance creates it on the first call and returns that same instance
 * afterward.
 */
package com.prirodor.sqldeveloper.h2provider;

import com.prirodor.sqldeveloper.base.util.DefinitionsMap;

public class H2DefinitionsMap extends DefinitionsMap {

    private static H2DefinitionsMap instance = null;

    private H2DefinitionsMap() {
        super("com.prirodor.sqldeveloper.h2provider.resources.DefinitionsMap",
                H2DefinitionsMap.class.getClassLoader());
    }

    public static H2DefinitionsMap getInstance() {
        if (instance == null) {
            instance = new H2DefinitionsMap();
        }
        return instance;
    }
}
