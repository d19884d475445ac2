/*
 * Lists the materialized views of one catalog and schema. It passes the materialized view id type
 * to `BasicDataSets`, which does the work.
 */
package com.prirodor.sqldeveloper.basicprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.MaterializedViews;
import com.prirodor.sqldeveloper.base.generic.GenericCatalogId;
import com.prirodor.sqldeveloper.base.generic.GenericMaterializedViewId;
import com.prirodor.sqldeveloper.base.generic.GenericSchemaId;

public class BasicMaterializedViews extends BasicDataSets implements MaterializedViews {

    public BasicMaterializedViews(final Environment environment, final Adapter adapter, final GenericCatalogId catalogId, final GenericSchemaId schemaId) {
        // Only the `ID_TYPE` constant distinguishes this from other data set collections, and the
        // superclass uses it to choose which data sets belong here.
        super(environment, adapter, GenericMaterializedViewId.ID_TYPE, catalogId, schemaId);
    }
}
