/*
 * Represents the grouping node for a schema's package bodies under type "packageBody", with the
 * first AbstractDatabaseObject flag set to true. Its display text is a localized label fetched
 * once in the constructor, and the node carries no other data beyond the schema id.
 */
package com.prirodor.sqldeveloper.oracleprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.generic.GenericSchemaId;
import com.prirodor.sqldeveloper.oracleprovider.OracleResources;

public class OraclePackageBodies extends AbstractDatabaseObject
{
   public OraclePackageBodies(Environment environment, Adapter adapter, GenericSchemaId schemaId)
   {
      super(environment, adapter, "packageBody", true, false);
      this.schemaId = schemaId;
      // The label is looked up here once, so later calls to toString do not read the resources
      // again.
      label = OracleResources.getInstance().getText("DatabaseObject.packageBodies");
   }

//--------------------------------------------------------------------------------------------------------------------

   public GenericSchemaId getSchemaId()
   {
      return schemaId;
   }

   public String toString()
   {
      return label;
   }

//--------------------------------------------------------------------------------------------------------------------

   private final GenericSchemaId schemaId;
   private final String label;

}
