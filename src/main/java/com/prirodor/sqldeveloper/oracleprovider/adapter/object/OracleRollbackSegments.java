/*
 * Represents the grouping node for rollback segments, with the first AbstractDatabaseObject flag
 * set to true. It takes no schema, so it is not tied to one schema. Its label comes from a field
 * initializer, which runs after the superclass constructor completes.
 */
package com.prirodor.sqldeveloper.oracleprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.oracleprovider.OracleResources;

public class OracleRollbackSegments extends AbstractDatabaseObject
{
   public OracleRollbackSegments(Environment environment, Adapter adapter)
   {
      super(environment, adapter, "rollbackSegment", true, false);
   }

//--------------------------------------------------------------------------------------------------------------------

   public String toString()
   {
      return label;
   }

//--------------------------------------------------------------------------------------------------------------------

   private final String label = OracleResources.getInstance().getText("DatabaseObject.rollbackSegments");

}
