/*
 * Abstract base for a data set column node. The three key flags passed in decide which icon is
 * shown, and the display text is built from the column id plus, when column details are loaded,
 * the column's type, size, scale and nullability. The identifier is always the bare column name.
 */
package com.prirodor.sqldeveloper.basicprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.DataSetColumn;
import com.prirodor.sqldeveloper.base.generic.GenericDataSetColumn;
import com.prirodor.sqldeveloper.base.generic.GenericDataSetColumnId;
import com.prirodor.sqldeveloper.base.generic.GenericDataType;

import javax.swing.Icon;

public abstract class BasicDataSetColumn extends AbstractDatabaseObject implements DataSetColumn
{
  private final GenericDataSetColumnId _dataSetColumnId;
  private final GenericDataSetColumn _dataSetColumn;
  private final boolean _primaryKeyColumn;
  private final boolean _foreignKeyColumn;
  private final boolean _uniqueKeyColumn;


  protected BasicDataSetColumn( final Environment environment, final Adapter adapter,
    final GenericDataSetColumnId dataSetColumnId, final GenericDataSetColumn dataSetColumn, final boolean primaryKeyColumn,
    final boolean foreignKeyColumn, final boolean uniqueKeyColumn )
  {
    super( environment, adapter, (Icon)null, false, true );
    _dataSetColumnId = dataSetColumnId;
    _dataSetColumn = dataSetColumn;
    _primaryKeyColumn = primaryKeyColumn;
    _foreignKeyColumn = foreignKeyColumn;
    _uniqueKeyColumn = uniqueKeyColumn;

    // Each of the eight combinations of primary, foreign and unique flags maps to its own icon
    // name, checked in that order. For example, primary and unique without foreign gives
    // "primaryUniqueKeyTableColumn".
    String iconName;

    if ( _primaryKeyColumn )
    {
      if ( _foreignKeyColumn )
      {
        if ( _uniqueKeyColumn )
        {
          iconName = "primaryForeignUniqueKeyTableColumn";
        }
        else
        {
          iconName = "primaryForeignKeyTableColumn";
        }
      }
      else if ( _uniqueKeyColumn )
      {
        iconName = "primaryUniqueKeyTableColumn";
      }
      else
      {
        iconName = "primaryKeyTableColumn";
      }
    }
    else if ( _foreignKeyColumn )
    {
      if ( _uniqueKeyColumn )
      {
        iconName = "foreignUniqueKeyTableColumn";
      }
      else
      {
        iconName = "foreignKeyTableColumn";
      }
    }
    else if ( _uniqueKeyColumn )
    {
      iconName = "uniqueKeyTableColumn";
    }
    else
    {
      iconName = "tableColumn";
    }

    // The chosen name is looked up under the "object/" prefix, so "tableColumn" becomes
    // "object/tableColumn".
    setIcon( getEnvironment().getIdeContext().getIcon( "object/" + iconName ) );
  }


  public GenericDataSetColumnId getDataSetColumnId()
  {
    return _dataSetColumnId;
  }


  public GenericDataSetColumn getDataSetColumn()
  {
    return _dataSetColumn;
  }


  public String getObjectIdentifier()
  {
    return _dataSetColumnId.getColumnName();
  }


  public String toString()
  {
    String columnName = _dataSetColumnId.getColumnName();

    // Without loaded column details only the name is shown.
    if ( _dataSetColumn != null )
    {
      // The data type is dereferenced directly, so loaded column details must carry one.
      final GenericDataType dataType = _dataSetColumn.getDataType();

      if ( dataType.getTypeName() != null )
      {
        columnName = columnName + " " + dataType.getTypeName();
      }

      // Scale is only appended inside the size branch, so a scale without a size is dropped.
      // Example: NAME, VARCHAR, size 20, not nullable gives "NAME VARCHAR (20) not null"; PRICE,
      // NUMBER, size 10, scale 2, nullable gives "PRICE NUMBER (10,2)".
      if ( dataType.getSize() != null )
      {
        columnName = columnName + " (" + dataType.getSize().toString();

        if ( dataType.getScale() != null )
        {
          columnName = columnName + "," + dataType.getScale().toString();
        }

        columnName = columnName + ")";
      }

      if ( !_dataSetColumn.isNullable() )
      {
        columnName = columnName + " not null";
      }
    }

    return columnName;
  }


  public boolean isPrimaryKeyColumn()
  {
    return _primaryKeyColumn;
  }


  public boolean isForeignKeyColumn()
  {
    return _foreignKeyColumn;
  }


  public boolean isUniqueKeyColumn()
  {
    return _uniqueKeyColumn;
  }
}
