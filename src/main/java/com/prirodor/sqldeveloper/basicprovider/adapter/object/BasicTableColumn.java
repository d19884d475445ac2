/*
 * Wraps one table column as a data-set column: both public constructors funnel into one private
 * constructor that hands everything to the superclass, and the two getters cast the superclass's
 * stored id and column back to their table types.
 */
package com.prirodor.sqldeveloper.basicprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.TableColumn;
import com.prirodor.sqldeveloper.base.generic.GenericTableColumn;
import com.prirodor.sqldeveloper.base.generic.GenericTableColumnId;

public class BasicTableColumn
    extends BasicDataSetColumn
    implements TableColumn {
    
    /**
     * Builds the column from its id alone, so the column details go up as null.
     */
    public BasicTableColumn( final Environment env, final Adapter adapter,
        final GenericTableColumnId columnId, final boolean changedable, final boolean isNullable,
        final boolean readonly ) {
        this( env, adapter, columnId, null, changedable, isNullable, readonly );
    }


    /**
     * Takes the id from the given column itself, so column must not be null or a
     * NullPointerException is thrown before the superclass runs.
     */
    public BasicTableColumn( final Environment env, final Adapter adapter,
        final GenericTableColumn column, final boolean changedable, final boolean isNullable,
        final boolean readonly ) {
        this( env, adapter, column.getTableColumnId(), column, changedable, isNullable, readonly );
    }


    /**
     * Hands all its arguments on, in the order received, to the superclass constructor.
     */
    private BasicTableColumn( final Environment env, final Adapter adapter,
        final GenericTableColumnId tableColumnId, final GenericTableColumn tableColumn,
        final boolean isReadOnly, final boolean isUpdateable, final boolean isNullable ) {
        super( env, adapter, tableColumnId, tableColumn, isReadOnly, isUpdateable, isNullable );
    }


    public GenericTableColumnId getTableColumnId() {
        // The cast holds because both constructors pass a GenericTableColumnId as the data-set
        // column id.
        return (GenericTableColumnId) getDataSetColumnId();
    }


    public GenericTableColumn getTableColumn() {
        // The cast relies on this class passing only a GenericTableColumn, or null from the
        // id-only constructor, as the data-set column.
        return (GenericTableColumn) getDataSetColumn();
    }
    
}
