/*
 * Represents the indexes node of one data set. It keeps the data set id for callers that list its
 * indexes and shows the same localized label as the catalog and schema indexes node.
 */
package com.prirodor.sqldeveloper.basicprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.DataSetIndexes;
import com.prirodor.sqldeveloper.base.generic.GenericDataSetId;
import com.prirodor.sqldeveloper.basicprovider.BasicResources;

public class BasicDataSetIndexes extends AbstractDatabaseObject implements DataSetIndexes
{
  private final GenericDataSetId _dataSetId;
  private final String _name;


  public BasicDataSetIndexes( final Environment environment, final Adapter adapter, final GenericDataSetId dataSetId )
  {
    // It passes the same kind string and flags as BasicAllIndexes; only the scope it keeps
    // differs.
    super( environment, adapter, "index", true, false );
    _dataSetId = dataSetId;
    _name = BasicResources.getInstance().getText( "DatabaseObject.indexes" );
  }


  public GenericDataSetId getDataSetId()
  {
    return _dataSetId;
  }


  public String toString()
  {
    return _name;
  }
}
