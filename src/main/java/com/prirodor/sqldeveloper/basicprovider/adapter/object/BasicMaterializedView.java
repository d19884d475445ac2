/*
 * Represents a materialized view as a data set. It can be built from its id alone or from the full
 * view. The typed getters narrow what `BasicDataSet` stores.
 */
package com.prirodor.sqldeveloper.basicprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.MaterializedView;
import com.prirodor.sqldeveloper.base.generic.GenericMaterializedView;
import com.prirodor.sqldeveloper.base.generic.GenericMaterializedViewId;

public class BasicMaterializedView extends BasicDataSet implements MaterializedView {

    public BasicMaterializedView(final Environment environment, final Adapter adapter, final GenericMaterializedViewId dataSetId) {
        // With only the id known, null is passed as the data set, so `getMaterializedView` returns
        // null for objects built this way.
        super(environment, adapter, dataSetId, null);
    }

    public BasicMaterializedView(final Environment environment, final Adapter adapter, final GenericMaterializedView dataSet) {
        // The id is taken from the view itself, which keeps the id and the data set consistent.
        super(environment, adapter, dataSet.getMaterializedViewId(), dataSet);
    }
    
    public GenericMaterializedViewId getMaterializedViewId() {
        return (GenericMaterializedViewId)getDataSetId();
    }
    
    /**
     * The cast relies on `getDataSet` returning what the constructor passed to the superclass,
     * which is either null or a `GenericMaterializedView`.
     */
    public GenericMaterializedView getMaterializedView() {
        return (GenericMaterializedView)getDataSet();
    }
}
