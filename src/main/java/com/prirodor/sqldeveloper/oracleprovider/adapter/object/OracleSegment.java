/*
 * Represents a storage segment owned by another database object, recording its name, an optional
 * qualifier, segment type, byte size and tablespace name. It uses type "size" and is the only
 * class here that passes true as the second AbstractDatabaseObject flag. The display text is built
 * once in the constructor and never rebuilt, so it reflects the values given at construction.
 */
package com.prirodor.sqldeveloper.oracleprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;
import com.prirodor.sqldeveloper.base.generic.GenericSchemaId;
import com.prirodor.sqldeveloper.base.util.ByteFormat;

import java.math.BigDecimal;

public class OracleSegment extends AbstractDatabaseObject
{
   public OracleSegment(Environment environment, Adapter adapter, GenericSchemaId schemaId, DatabaseObject segmentOwner,
                        String name, String qualifier, String type, BigDecimal byteSize, String tablespaceName)
   {
      super(environment, adapter, "size", false, true);
      this.schemaId = schemaId;
      this.segmentOwner = segmentOwner;
      this.name = name;
      this.qualifier = qualifier;
      this.type = type;
      this.byteSize = byteSize;
      this.tablespaceName = tablespaceName;
      // For example, name EMP, qualifier P1, type TABLE and tablespace USERS give "EMP:P1 (TABLE,
      // size, tablespace USERS)", where size is whatever ByteFormat.format returns. A null
      // qualifier drops the ":P1" part.
      this.description = this.name + (this.qualifier != null ? (":" + qualifier) : "") + " (" + this.type + ", " + ByteFormat.format(this.byteSize) + ", tablespace " + this.tablespaceName + ")";
   }

//--------------------------------------------------------------------------------------------------------------------

   public GenericSchemaId getSchemaId()
   {
      return schemaId;
   }

   /**
    * The owner is the object this segment belongs to, as passed in by the caller.
    */
   public DatabaseObject getSegmentOwner()
   {
      return segmentOwner;
   }

   public String getName()
   {
      return name;
   }

   /**
    * The identifier is the segment name alone, without its qualifier, type or size.
    */
   public String getObjectIdentifier()
   {
      return getName();
   }

   public String toString()
   {
      return description;
   }

//--------------------------------------------------------------------------------------------------------------------

   private final GenericSchemaId schemaId;
   private final DatabaseObject segmentOwner;
   private final String name;
   private final String qualifier;
   private final String type;
   private final BigDecimal byteSize;
   private final String tablespaceName;
   private final String description;

}
