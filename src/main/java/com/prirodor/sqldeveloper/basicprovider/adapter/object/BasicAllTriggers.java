/*
 * Represents the triggers node for one catalog and schema pair. It holds both ids for callers that
 * enumerate triggers in that scope and shows a localized label read once in the constructor.
 */
package com.prirodor.sqldeveloper.basicprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.AllTriggers;
import com.prirodor.sqldeveloper.base.generic.GenericCatalogId;
import com.prirodor.sqldeveloper.base.generic.GenericSchemaId;
import com.prirodor.sqldeveloper.basicprovider.BasicResources;

public class BasicAllTriggers extends AbstractDatabaseObject implements AllTriggers
{
  private final GenericCatalogId _catalogId;
  private final GenericSchemaId _schemaId;
  private final String _name;


  public BasicAllTriggers( final Environment environment, final Adapter adapter,
    final GenericCatalogId catalogId, final GenericSchemaId schemaId )
  {
    super( environment, adapter, "trigger", true, false );
    _catalogId = catalogId;
    _schemaId = schemaId;
    // The label is resolved here and stored, so toString returns this text without looking it up
    // again.
    _name = BasicResources.getInstance().getText( "DatabaseObject.triggers" );
  }


  public GenericCatalogId getCatalogId()
  {
    return _catalogId;
  }


  public GenericSchemaId getSchemaId()
  {
    return _schemaId;
  }


  public String toString()
  {
    return _name;
  }
}
