/*
 * Represents the functions of one catalog and schema as a routine collection, labelled with
 * resource text. All listing behaviour comes from `BasicRoutines`.
 */
package com.prirodor.sqldeveloper.basicprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.Functions;
import com.prirodor.sqldeveloper.base.generic.GenericCatalogId;
import com.prirodor.sqldeveloper.base.generic.GenericSchemaId;
import com.prirodor.sqldeveloper.basicprovider.BasicResources;

public class BasicFunctions extends BasicRoutines implements Functions {

    public BasicFunctions(final Environment environment, final Adapter adapter, final GenericCatalogId catalogId, final GenericSchemaId schemaId) {
        // "functions" and "function" go to the superclass as the group and member type strings,
        // and the label is read from resources under the key `DatabaseObject.functions`.
        super(environment, adapter, "functions", "function", catalogId, schemaId, BasicResources.getInstance().getText("DatabaseObject.functions"));
    }
}
