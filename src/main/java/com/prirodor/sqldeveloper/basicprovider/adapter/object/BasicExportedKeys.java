/*
 * Represents the exported keys node of one table, keeping the table id for callers that list its
 * exported keys, with a localized label read once in the constructor.
 */
package com.prirodor.sqldeveloper.basicprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.ExportedKeys;
import com.prirodor.sqldeveloper.base.generic.GenericTableId;
import com.prirodor.sqldeveloper.basicprovider.BasicResources;

public class BasicExportedKeys extends AbstractDatabaseObject implements ExportedKeys
{
  private final GenericTableId _tableId;
  private final String _name;


  public BasicExportedKeys( final Environment environment, final Adapter adapter, final GenericTableId tableId )
  {
    // Like the other grouping nodes it passes true then false to the base class, with
    // "exportedKey" as its kind string.
    super( environment, adapter, "exportedKey", true, false );
    _tableId = tableId;
    _name = BasicResources.getInstance().getText( "DatabaseObject.exportedKeys" );
  }


  public GenericTableId getTableId()
  {
    return _tableId;
  }


  public String toString()
  {
    return _name;
  }
}
