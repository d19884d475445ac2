/*
 * Represents the grouping node for the routines of one package, under type "routine" with the
 * first AbstractDatabaseObject flag set to true. Besides the schema it also keeps the package
 * name, which is fixed at construction. Its display text is a localized label read once from the
 * Oracle resources.
 */
package com.prirodor.sqldeveloper.oracleprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.generic.GenericSchemaId;
import com.prirodor.sqldeveloper.oracleprovider.OracleResources;

public class OraclePackageRoutines extends AbstractDatabaseObject
{
   public OraclePackageRoutines(Environment environment, Adapter adapter, GenericSchemaId schemaId, String packageName)
   {
      super(environment, adapter, "routine", true, false);
      this.schemaId = schemaId;
      this.packageName = packageName;
      // The label does not depend on which package this node belongs to; each instance shows the
      // same text.
      this.label = OracleResources.getInstance().getText("DatabaseObject.packageRoutines");
   }

//--------------------------------------------------------------------------------------------------------------------

   public GenericSchemaId getSchemaId()
   {
      return schemaId;
   }

   public String getPackageName()
   {
      return packageName;
   }

   public String toString()
   {
      return label;
   }

//--------------------------------------------------------------------------------------------------------------------

   private final GenericSchemaId schemaId;
   private final String packageName;
   private final String label;

}
