package com.prirodor.sqldeveloper.oracleprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.generic.GenericSchemaId;
import com.prirodor.sqldeveloper.oracleprovider.OracleResources;

/**
 * Pseudo database object to represent &lt;type bodies&gt; tree node.
 */

public class OracleTypeBodies extends AbstractDatabaseObject
{
  /**
   * Schema.
   */
  private final GenericSchemaId schemaId;

  /**
   * Translated text for &lt;type bodies&gt; tree node.
   */
  private final String label;


  /**
   * Creates new pseudo database object.
   * @param environment environment
   * @param adapter database adapter
   * @param schemaId schema
   */

  public OracleTypeBodies(final Environment environment, final Adapter adapter,
    final GenericSchemaId schemaId)
  {
    super(environment, adapter, "typeBody", true, false);
    this.schemaId = schemaId;
    label = OracleResources.getInstance().getText("DatabaseObject.typeBodies");
  }


  public GenericSchemaId getSchemaId()
  {
    return this.schemaId;
  }


  /**
   * Returns "&lt;type bodies&gt;".
   * @return "&lt;type bodies&gt;".
   */

  @Override
  public String toString()
  {
    return label;
  }
}
