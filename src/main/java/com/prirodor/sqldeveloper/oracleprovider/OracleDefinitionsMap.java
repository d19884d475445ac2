/*
 * Supplies one shared definitions map for the Oracle provider, loaded from the provider's
 * DefinitionsMap resource bundle through this class's class loader.
 */
package com.prirodor.sqldeveloper.oracleprovider;

import com.prirodor.sqldeveloper.base.util.DefinitionsMap;

/**
 * Oracle specific DefinitionsMap class. This class extends the basic
 * <code>DefinitionsMap</code> class.
 */
public class OracleDefinitionsMap extends DefinitionsMap {

    private static OracleDefinitionsMap instance = null;

    private OracleDefinitionsMap() {
        super("com.prirodor.sqldeveloper.oracleprovider.resources.DefinitionsMap",
              OracleDefinitionsMap.class.getClassLoader());
    }

    public static OracleDefinitionsMap getInstance() {
        // Built on the first call; later calls return that same object.
        if (instance == null) {
            instance = new OracleDefinitionsMap();
        }
        return instance;

    }
}
