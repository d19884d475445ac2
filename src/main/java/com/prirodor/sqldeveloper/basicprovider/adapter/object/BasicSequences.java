/*
 * Represents the sequences grouping inside a catalog and schema, storing both ids and returning
 * them through its getters, and showing a label read from the resource bundle.
 */
package com.prirodor.sqldeveloper.basicprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.Sequences;
import com.prirodor.sqldeveloper.base.generic.GenericCatalogId;
import com.prirodor.sqldeveloper.base.generic.GenericSchemaId;
import com.prirodor.sqldeveloper.basicprovider.BasicResources;

public class BasicSequences extends AbstractDatabaseObject implements Sequences
{
  /**
   * Ids are kept exactly as passed, null included, and the getters return them as is.
   */
  private final GenericCatalogId _catalogId;
  private final GenericSchemaId _schemaId;
  private final String _name;

  public BasicSequences(Environment environment, Adapter adapter, GenericCatalogId catalogId, GenericSchemaId schemaId)
  {
    super(environment, adapter, "sequence", true, false);
    _catalogId = catalogId;
    _schemaId = schemaId;
    // The label comes from the key DatabaseObject.sequences and is the same for every schema.
    _name = BasicResources.getInstance().getText("DatabaseObject.sequences");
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
