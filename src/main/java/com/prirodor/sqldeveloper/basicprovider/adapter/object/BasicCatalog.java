/*
 * Wraps one catalog id as a tree object and marks the connection's default catalog: the flag given
 * to the constructor turns on emphasis and adds a suffix to the display text.
 */
package com.prirodor.sqldeveloper.basicprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.Catalog;
import com.prirodor.sqldeveloper.base.generic.GenericCatalogId;

public class BasicCatalog extends AbstractDatabaseObject implements Catalog
{
  private final GenericCatalogId _catalogId;
  private final boolean _defaultCatalog;


  public BasicCatalog( final Environment environment, final Adapter adapter,
    final GenericCatalogId catalogId, final boolean defaultCatalog )
  {
    super( environment, adapter, "catalog", false, false );
    _catalogId = catalogId;
    _defaultCatalog = defaultCatalog;

    // This constructor only switches emphasis on, so a non-default catalog keeps whatever the base
    // class starts with.
    if ( _defaultCatalog )
    {
      setEmphasized( true );
    }
  }


  public GenericCatalogId getCatalogId()
  {
    return _catalogId;
  }


  public boolean isCurrentCatalog()
  {
    return _defaultCatalog;
  }


  public String getObjectIdentifier()
  {
    // A null id yields a null identifier, while toString falls back to a placeholder instead.
    return _catalogId != null ? _catalogId.getCatalogName() : null;
  }


  public String toString()
  {
    // Example: a default catalog named SALES displays as "SALES (DEFAULT)", and a non-default
    // catalog with a null id displays "[unnamed]".
    String name = _catalogId != null ? _catalogId.getCatalogName() : "[unnamed]";

    if ( isCurrentCatalog() )
    {
      name += " (DEFAULT)";
    }

    return name;
  }
}
