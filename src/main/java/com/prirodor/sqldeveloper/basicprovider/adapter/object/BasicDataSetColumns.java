/*
 * Abstract base for a node grouping the columns of one data set. The id type given to the
 * constructor sets both the label and the icon through the adapter's render service, while the
 * data set id is kept for callers.
 */
package com.prirodor.sqldeveloper.basicprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.generic.GenericDataSetId;
import com.prirodor.sqldeveloper.base.generic.GenericIdType;

import javax.swing.Icon;

public abstract class BasicDataSetColumns extends AbstractDatabaseObject
{
  private final GenericDataSetId _dataSetId;
  private final String _representation;


  public BasicDataSetColumns( final Environment environment, final Adapter adapter, final GenericIdType type,
    final GenericDataSetId dataSetId )
  {
    super( environment, adapter, (Icon)null, true, false);
    _dataSetId = dataSetId;
    _representation = adapter.getLowLevelRenderService().getIdTypeName( type, true );
    // The icon is set after construction of the base because the base class receives a null icon.
    setIcon( adapter.getLowLevelRenderService().getIdTypeIcon( type, true, 1 ) );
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
