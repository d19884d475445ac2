/*
 * Abstract base for a grouping of routines within a catalog and schema; subclasses pass in the id
 * type and the display name, so one base serves several kinds of routine list.
 */
package com.prirodor.sqldeveloper.basicprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.Routines;
import com.prirodor.sqldeveloper.base.generic.GenericCatalogId;
import com.prirodor.sqldeveloper.base.generic.GenericSchemaId;

public abstract class BasicRoutines extends AbstractDatabaseObject implements Routines
{
  private final GenericCatalogId _catalogId;
  private final GenericSchemaId _schemaId;
  private final String _name;

  public BasicRoutines(Environment environment, Adapter adapter, String iconName, String type, GenericCatalogId catalogId, GenericSchemaId schemaId, String name)
  {
    super(environment, adapter, type, true, false);
    _catalogId = catalogId;
    _schemaId = schemaId;
    // The name is used exactly as passed in, unlike the sibling groupings that read their label
    // from the resource bundle.
    _name = name;
  }

  public GenericCatalogId getCatalogId()
  {
    return (_catalogId);
  }

  public GenericSchemaId getSchemaId()
  {
    return (_schemaId);
  }

  public String toString()
  {
    return (_name);
  }
}
