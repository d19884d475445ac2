/*
 * Represents the column list of one table by configuring the generic data-set column list with the
 * table column id type and the owning table id.
 */
package com.prirodor.sqldeveloper.basicprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.TableColumns;
import com.prirodor.sqldeveloper.base.generic.GenericTableColumnId;
import com.prirodor.sqldeveloper.base.generic.GenericTableId;

public class BasicTableColumns
    extends BasicDataSetColumns
    implements TableColumns {
    
    public BasicTableColumns( final Environment env, final Adapter adapter, final GenericTableId tableId ) {
        super( env, adapter, GenericTableColumnId.ID_TYPE,  tableId );
    }


    public GenericTableId getTableId() {
        // The cast holds because the constructor always passes a GenericTableId as the data-set
        // id.
        return (GenericTableId) getDataSetId();
    }
    
}
