/*
 * Lazily creates one shared text resource holder, backed by the provider's Resources resource name
 * and this class's class loader.
 */
package com.prirodor.sqldeveloper.msexcelprovider;

import com.prirodor.sqldeveloper.base.Resources;

public class ExcelResources extends Resources {

    private static ExcelResources instance = null;

    private ExcelResources() {
        super(
            "com.prirodor.sqldeveloper.msexcelprovider.resources.Resources",
            ExcelResources.class.getClassLoader()
        );
    }

    public static ExcelResources getInstance() {
        if(instance == null) {
            instance = new ExcelResources();
        }

        return instance;
    }
}
