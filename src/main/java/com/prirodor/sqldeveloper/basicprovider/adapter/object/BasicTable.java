/*
 * Table form of the shared data-set object: it can be built from a bare table id or from a full
 * table description, and exposes both under table types.
 */
package com.prirodor.sqldeveloper.basicprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.Table;
import com.prirodor.sqldeveloper.base.generic.GenericTable;
import com.prirodor.sqldeveloper.base.generic.GenericTableId;

public class BasicTable extends BasicDataSet implements Table
{
  public BasicTable(Environment environment, Adapter adapter, GenericTableId tableId)
  {
    // Only the id is known here, so null is passed up as the data set.
    super(environment, adapter, tableId, null);
  }

  public BasicTable(Environment environment, Adapter adapter, GenericTable table)
  {
    super(environment, adapter, table.getTableId(), table);
  }

  /**
   * The cast holds because both constructors pass a GenericTableId up as the data-set id.
   */
  public GenericTableId getTableId()
  {
    return ((GenericTableId) getDataSetId());
  }

  public GenericTable getTable()
  {
    return ((GenericTable) getDataSet());
  }
}
