/*
 * Represents one rollback segment by name together with its Tablespace object, under type
 * "rollbackSegment" with both AbstractDatabaseObject flags false. Unlike the schema-scoped objects
 * alongside it, it takes no schema id and does not override getObjectIdentifier.
 */
package com.prirodor.sqldeveloper.oracleprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.Tablespace;

public class OracleRollbackSegment extends AbstractDatabaseObject
{
   public OracleRollbackSegment(Environment environment, Adapter adapter, String name, Tablespace tablespace)
   {
      super(environment, adapter, "rollbackSegment", false, false);
      this.name = name;
      this.tablespace = tablespace;
   }

//--------------------------------------------------------------------------------------------------------------------

   public String getName()
   {
      return name;
   }

   public Tablespace getTablespace()
   {
      return tablespace;
   }

   public String toString()
   {
      return name;
   }

//--------------------------------------------------------------------------------------------------------------------

   private final String name;
   private final Tablespace tablespace;

}
