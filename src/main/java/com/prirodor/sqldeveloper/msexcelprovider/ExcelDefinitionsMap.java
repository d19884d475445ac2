/*
 * Lazily creates and returns one shared definitions map, loaded from the resource named
 * com.prirodor.sqldeveloper.msexcelprovider.resources.DefinitionsMap through this class's own
 * class loader. The private constructor leaves getInstance as the only way to obtain it.
 */
package com.prirodor.sqldeveloper.msexcelprovider;

import com.prirodor.sqldeveloper.base.util.DefinitionsMap;

public class ExcelDefinitionsMap extends DefinitionsMap {

    private static ExcelDefinitionsMap instance = null;

    private ExcelDefinitionsMap() {
        super(
            "com.prirodor.sqldeveloper.msexcelprovider.resources.DefinitionsMap",
            ExcelDefinitionsMap.class.getClassLoader()
        );
    }

    public static ExcelDefinitionsMap getInstance() {
        if(instance == null) {
            instance = new ExcelDefinitionsMap();
        }

        return instance;
    }
}
