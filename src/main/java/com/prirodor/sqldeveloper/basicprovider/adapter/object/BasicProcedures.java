/*
 * Represents the procedures of one catalog and schema as a routine collection with a resource-text
 * label. All listing is left to `BasicRoutines`.
 */
package com.prirodor.sqldeveloper.basicprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.Procedures;
import com.prirodor.sqldeveloper.base.generic.GenericCatalogId;
import com.prirodor.sqldeveloper.base.generic.GenericSchemaId;
import com.prirodor.sqldeveloper.basicprovider.BasicResources;

public class BasicProcedures extends BasicRoutines implements Procedures {

    public BasicProcedures(final Environment environment, final Adapter adapter, final GenericCatalogId catalogId, final GenericSchemaId schemaId) {
        // The group and member type strings are "procedures" and "procedure", and the label key is
        // `DatabaseObject.procedures`.
        super(environment, adapter, "procedures", "procedure", catalogId, schemaId, BasicResources.getInstance().getText("DatabaseObject.procedures"));
    }
}
