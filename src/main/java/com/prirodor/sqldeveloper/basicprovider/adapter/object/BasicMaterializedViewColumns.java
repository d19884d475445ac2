/*
 * Lists the columns of one materialized view. It hands the column id type and the view id to
 * `BasicDataSetColumns`, which does the listing.
 */
package com.prirodor.sqldeveloper.basicprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.MaterializedViewColumns;
import com.prirodor.sqldeveloper.base.generic.GenericMaterializedViewColumnId;
import com.prirodor.sqldeveloper.base.generic.GenericMaterializedViewId;

public class BasicMaterializedViewColumns extends BasicDataSetColumns implements MaterializedViewColumns {

    public BasicMaterializedViewColumns(final Environment environment, final Adapter adapter, final GenericMaterializedViewId materializedViewId) {
        // The `ID_TYPE` constant tells the superclass which kind of column ids this collection
        // holds.
        super(environment, adapter, GenericMaterializedViewColumnId.ID_TYPE, materializedViewId);
    }
    
    public GenericMaterializedViewId getMaterializedViewId() {
        // The cast relies on the superclass returning the `GenericMaterializedViewId` passed in
        // the constructor.
        return (GenericMaterializedViewId)getDataSetId();
    }
}
