/*
 * Groups the columns of an index under a resource-text label. It keeps the `GenericIndex` so
 * callers can reach the columns it covers.
 */
package com.prirodor.sqldeveloper.basicprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.IndexColumns;
import com.prirodor.sqldeveloper.base.generic.GenericIndex;
import com.prirodor.sqldeveloper.basicprovider.BasicResources;

public class BasicIndexColumns extends AbstractDatabaseObject implements IndexColumns {

    private final GenericIndex _index;
    private final String _name;

    public BasicIndexColumns(
            final Environment environment,
            final Adapter adapter,
            final GenericIndex index) {

        // It passes the same "indexColumn" type string as `BasicIndexColumn`, but with the
        // opposite pair of boolean flags.
        super(environment, adapter, "indexColumn", true, false);
        _index = index;
        // The label comes from the general `DatabaseObject.columns` key, not an index-specific
        // one.
        _name = BasicResources.getInstance().getText("DatabaseObject.columns");
    }

    public GenericIndex getIndex() {
        return _index;
    }

    public String toString() {
        return _name;
    }
}
