package com.prirodor.sqldeveloper.oracleprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;
import com.prirodor.sqldeveloper.base.generic.GenericSchemaId;
import com.prirodor.sqldeveloper.oracleprovider.OracleResources;

/**
 * Pseudo database object to represent <i>&lt;segments&gt;</i> tree node.
 */

public class OracleSegments extends AbstractDatabaseObject
{
  /**
   * Schema.
   */
  private final GenericSchemaId schemaId;

  /**
   * Segment owner.
   */
  private final DatabaseObject segmentOwner;

  /**
   * Translated text for &lt;segments&gt; tree node.
   */
  private final String label;


  /**
   * Creates new pseudo database object.
   * @param environment environment
   * @param adapter database adapter
   * @param schemaId schema
   * @param segmentOwner segment owner
   */

  public OracleSegments(final Environment environment, final Adapter adapter,
    final GenericSchemaId schemaId, final DatabaseObject segmentOwner)
  {
    super(environment, adapter, "size", true, false);
    this.schemaId = schemaId;
    this.segmentOwner = segmentOwner;
    label = OracleResources.getInstance().getText("DatabaseObject.segments");
  }


  public GenericSchemaId getSchemaId()
  {
    return this.schemaId;
  }


  public DatabaseObject getSegmentOwner()
  {
    return this.segmentOwner;
  }


  /**
   * Returns "&lt;segments&gt;".
   * @return "&lt;segments&gt;".
   */

  @Override
  public String toString()
  {
    return label;
  }
}
