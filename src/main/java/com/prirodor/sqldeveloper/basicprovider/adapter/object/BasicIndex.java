/*
 * Represents one index on a data set. It can be built from identifiers alone or from a full
 * `GenericIndex`, and both public constructors funnel into one private constructor. The display
 * name combines the index and data set names, while the object identifier is only the index name.
 */
package com.prirodor.sqldeveloper.basicprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.Index;
import com.prirodor.sqldeveloper.base.generic.GenericDataSetId;
import com.prirodor.sqldeveloper.base.generic.GenericIndex;
import com.prirodor.sqldeveloper.base.generic.GenericIndexId;

public class BasicIndex extends AbstractDatabaseObject implements Index {

    private final GenericIndexId _indexId;
    private final GenericDataSetId _dataSetId;
    private final GenericIndex _index;
    private final String _name;

    public BasicIndex(final Environment environment, final Adapter adapter, final GenericIndexId indexId, final GenericDataSetId dataSetId) {
        // With only identifiers available, the index details are left null, so `getIndex` returns
        // null for objects built this way.
        this(environment, adapter, indexId, dataSetId, null);
    }

    public BasicIndex(final Environment environment, final Adapter adapter, final GenericIndex index) {
        // The identifiers are taken from the index itself, so index, id and data set id always
        // agree on this path.
        this(environment, adapter, index.getIndexId(), index.getDataSetId(), index);
    }
    
    private BasicIndex(
            final Environment environment,
            final Adapter adapter,
            final GenericIndexId indexId,
            final GenericDataSetId dataSetId,
            final GenericIndex index) {

        super(environment, adapter, "index", false, false);
        _indexId = indexId;
        _dataSetId = dataSetId;
        _index = index;
        // Example: index IDX_CUST_NAME on data set CUSTOMER yields the display name "IDX_CUST_NAME
        // on CUSTOMER".
        _name = new StringBuffer().append(_indexId.getIndexName()).append(" on ").append(_dataSetId.getDataSetName()).toString();
    }

    public GenericIndexId getIndexId() {
        return _indexId;
    }

    public GenericDataSetId getDataSetId() {
        return _dataSetId;
    }
    
    public GenericIndex getIndex() {
        return _index;
    }

    /**
     * Returns the bare index name, without the " on " suffix that `toString` adds.
     */
    public String getObjectIdentifier() {
        return _indexId.getIndexName();
    }

    public String toString() {
        return _name;
    }
}
