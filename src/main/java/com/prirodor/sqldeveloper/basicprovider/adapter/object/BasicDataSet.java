/*
 * Abstract base for a single data set in the tree. It keeps the id and an optional loaded data
 * set, and chooses validity and icon from whichever of the two is available. Both the identifier
 * and the display text come from the id's data set name.
 */
package com.prirodor.sqldeveloper.basicprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.DataSet;
import com.prirodor.sqldeveloper.base.generic.GenericDataSet;
import com.prirodor.sqldeveloper.base.generic.GenericDataSetId;

import javax.swing.Icon;

public abstract class BasicDataSet extends AbstractDatabaseObject implements DataSet
{
  private final GenericDataSetId _dataSetId;
  private final GenericDataSet _dataSet;


  protected BasicDataSet( final Environment environment, final Adapter adapter,
    final GenericDataSetId dataSetId, final GenericDataSet dataSet )
  {
    // The icon starts as null and is set below, once the render service has been consulted.
    super( environment, adapter, (Icon)null, false, false);
    _dataSetId = dataSetId;
    _dataSet = dataSet;

    // With a loaded data set, validity and icon come from it; otherwise only the id's type picks
    // the icon, and validity stays as the base class set it.
    if ( _dataSet != null )
    {
      setObjectValid( _dataSet.isValid() );
      setIcon( adapter.getLowLevelRenderService().getObjectIcon( dataSet, 1 ) );
    }
    else
    {
      setIcon( adapter.getLowLevelRenderService().getIdTypeIcon( dataSetId.getIdType(), false, 1 ) );
    }
  }


  public GenericDataSetId getDataSetId()
  {
    return _dataSetId;
  }


  public GenericDataSet getDataSet()
  {
    return _dataSet;
  }


  public String getObjectIdentifier()
  {
    return _dataSetId.getDataSetName();
  }


  public String toString()
  {
    return _dataSetId.getDataSetName();
  }
}
