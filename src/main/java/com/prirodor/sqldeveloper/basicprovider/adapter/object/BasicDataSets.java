/*
 * Abstract base for a node grouping the data sets of one id type within a catalog and schema. The
 * type chooses the label and icon through the adapter's render service, and both scope ids are
 * kept for callers that list the contents.
 */
package com.prirodor.sqldeveloper.basicprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.generic.GenericCatalogId;
import com.prirodor.sqldeveloper.base.generic.GenericIdType;
import com.prirodor.sqldeveloper.base.generic.GenericSchemaId;

import javax.swing.Icon;

public abstract class BasicDataSets extends AbstractDatabaseObject
{
  private final GenericCatalogId _catalogId;
  private final GenericSchemaId _schemaId;
  private final String _representation;


  public BasicDataSets( final Environment environment, final Adapter adapter, final GenericIdType type,
    final GenericCatalogId catalogId, final GenericSchemaId schemaId )
  {
    // No icon is known before the render service is consulted, so null is passed here and setIcon
    // follows right after.
    super( environment, adapter, (Icon)null, true, false);
    _catalogId = catalogId;
    _schemaId = schemaId;
    _representation = adapter.getLowLevelRenderService().getIdTypeName( type, true );
    setIcon( adapter.getLowLevelRenderService().getIdTypeIcon( type, true, 1 ) );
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
    return _representation;
  }
}
