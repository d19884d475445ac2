/*
 * Stands for one schema within a catalog and records whether it is the default schema, which both
 * emphasises the node and adds a suffix to its text.
 */
package com.prirodor.sqldeveloper.basicprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.Schema;
import com.prirodor.sqldeveloper.base.generic.GenericCatalogId;
import com.prirodor.sqldeveloper.base.generic.GenericSchemaId;

public class BasicSchema extends AbstractDatabaseObject implements Schema
{
  private final GenericCatalogId _catalogId;
  private final GenericSchemaId _schemaId;
  private final boolean _defaultSchema;

  public BasicSchema(Environment environment, Adapter adapter, GenericCatalogId catalogId, GenericSchemaId schemaId, boolean defaultSchema)
  {
    super(environment, adapter, "schema", false, false);
    _catalogId = catalogId;
    _schemaId = schemaId;
    _defaultSchema = defaultSchema;

    // Emphasis is only switched on here, never off, so a non-default schema keeps whatever state
    // the superclass starts with.
    if(_defaultSchema)
      setEmphasized(true);
  }

  public GenericCatalogId getCatalogId()
  {
    return (_catalogId);
  }

  public GenericSchemaId getSchemaId()
  {
    return (_schemaId);
  }

  public boolean isCurrentSchema()
  {
    return (_defaultSchema);
  }

  public String getObjectIdentifier()
  {
    // A null schema id gives a null identifier, while toString shows [unnamed] for the same case.
    return (_schemaId == null ? null : _schemaId.getSchemaName());
  }

  public String toString()
  {
    String ret = _schemaId == null ? "[unnamed]" : _schemaId.getSchemaName();
    // For a default schema named HR the text becomes HR (DEFAULT).
    if (isCurrentSchema())
      ret += " (DEFAULT)";

    return (ret);
  }
}
