/*
 * Supplies one shared definitions map for the provider, loaded from the resources package base
 * name through this class's own class loader.
 */
package com.prirodor.sqldeveloper.sybaseasaprovider;

import com.prirodor.sqldeveloper.base.util.DefinitionsMap;

public class AsaDefinitionsMap extends DefinitionsMap {
    
    private static AsaDefinitionsMap instance = null;
    
    public static AsaDefinitionsMap getInstance() {
        // The instance is built on the first call and reused afterwards.
        if (instance == null)
            instance = new AsaDefinitionsMap();
        return instance;
    }
    
    private AsaDefinitionsMap() {
        super("com.prirodor.sqldeveloper.sybaseasaprovider.resources.DefinitionsMap",
                AsaDefinitionsMap.class.getClassLoader());
    }
    
}
