/*
 * Represents one column of an index. It takes its identifier from the underlying data set column
 * name and marks descending columns in its display text.
 */
package com.prirodor.sqldeveloper.basicprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.IndexColumn;
import com.prirodor.sqldeveloper.base.generic.GenericIndexColumn;

public class BasicIndexColumn extends AbstractDatabaseObject implements IndexColumn {

    private final GenericIndexColumn _indexColumn;

    public BasicIndexColumn(final Environment environment, final Adapter adapter, final GenericIndexColumn indexColumn) {
        super(environment, adapter, "indexColumn", false, true);
        _indexColumn = indexColumn;
    }

    public GenericIndexColumn getIndexColumn() {
        return _indexColumn;
    }

    /**
     * The identifier is the plain column name, with no descending marker, unlike `toString`.
     */
    public String getObjectIdentifier() {
        return _indexColumn.getDataSetColumnId().getColumnName();
    }

    /**
     * Example: column LAST_NAME gives "LAST_NAME" in an ascending index and "LAST_NAME
     * (descending)" if `isDescending` is true.
     */
    public String toString() {
        String columnName = _indexColumn.getDataSetColumnId().getColumnName();
        if (_indexColumn.isDescending()) {
            columnName = new StringBuffer().append(columnName).append(" (descending)").toString();
        }
        return columnName;
    }
}
