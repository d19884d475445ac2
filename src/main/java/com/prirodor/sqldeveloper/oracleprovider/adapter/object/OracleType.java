package com.prirodor.sqldeveloper.oracleprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.generic.GenericSchemaId;

/**
 * Database object to represent database type.
 */

public class OracleType extends AbstractDatabaseObject
{
  /**
   * Schema.
   */
  private final GenericSchemaId schemaId;

  /**
   * Name.
   */
  private final String name;


  /**
   * Creates new database type.
   * @param environment environment
   * @param adapter database adapter
   * @param schemaId schema
   * @param name name
   */

  public OracleType(final Environment environment, final Adapter adapter,
    final GenericSchemaId schemaId, final String name)
  {
    super(environment, adapter, "type", false, false);
    this.schemaId = schemaId;
    this.name = name;
  }


  public GenericSchemaId getSchemaId()
  {
    return this.schemaId;
  }


  public String getName()
  {
    return this.name;
  }


  /**
   * Returns object identifier.
   * @return name
   */

  public String getObjectIdentifier()
  {
    return getName();
  }


  /**
   * Returns name.
   * @return name
   */

  @Override
  public String toString()
  {
    return this.name;
  }
}
