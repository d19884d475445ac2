/*
 * Represents one link between a source column and a target column, shown with the foreign key
 * column icon name. It is identified by the source column name and displays both column names.
 */
package com.prirodor.sqldeveloper.basicprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.DataSetColumnJoin;
import com.prirodor.sqldeveloper.base.generic.GenericDataSetColumnJoin;

public class BasicDataSetColumnJoin extends AbstractDatabaseObject implements DataSetColumnJoin
{
  private final GenericDataSetColumnJoin _dataSetColumnJoin;


  public BasicDataSetColumnJoin( final Environment environment, final Adapter adapter,
    final GenericDataSetColumnJoin dataSetColumnJoin )
  {
    super( environment, adapter, "foreignKeyTableColumn", false, true );
    _dataSetColumnJoin = dataSetColumnJoin;
  }


  public GenericDataSetColumnJoin getDataSetColumnJoin()
  {
    return _dataSetColumnJoin;
  }


  public String getObjectIdentifier()
  {
    return _dataSetColumnJoin.getSourceDataSetColumnId().getColumnName();
  }


  public String toString()
  {
    // Example: a join from ORDER_ID to ID displays as "ORDER_ID to ID"; only column names are
    // shown, not the data sets they belong to.
    return _dataSetColumnJoin.getSourceDataSetColumnId().getColumnName() + " to " +
      _dataSetColumnJoin.getTargetDataSetColumnId().getColumnName();
  }
}
