/*
 * Represents the constraints node beneath one data set. It keeps that data set's id so callers can
 * load its constraints, and it displays a localized label fetched once in the constructor.
 */
package com.prirodor.sqldeveloper.basicprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.Constraints;
import com.prirodor.sqldeveloper.base.generic.GenericDataSetId;
import com.prirodor.sqldeveloper.basicprovider.BasicResources;

public class BasicConstraints extends AbstractDatabaseObject implements Constraints
{
  private final GenericDataSetId _dataSetId;
  private final String _representation;


  public BasicConstraints( final Environment environment, final Adapter adapter, final GenericDataSetId dataSetId )
  {
    // Single constraints pass false then true to the base class, while this grouping node passes
    // true then false, as the indexes and triggers nodes also do.
    super( environment, adapter, "constraint", true, false );
    _dataSetId = dataSetId;
    _representation = BasicResources.getInstance().getText( "DatabaseObject.constraints" );
  }


  public GenericDataSetId getDataSetId()
  {
    return _dataSetId;
  }


  public String toString()
  {
    return _representation;
  }
}
