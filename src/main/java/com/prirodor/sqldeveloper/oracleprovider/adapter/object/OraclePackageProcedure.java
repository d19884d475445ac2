/*
 * Marks a package routine as a procedure by passing "procedure" as both kind and type to
 * OraclePackageRoutine, which forwards the type to AbstractDatabaseObject.
 */
package com.prirodor.sqldeveloper.oracleprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.generic.GenericSchemaId;

public class OraclePackageProcedure extends OraclePackageRoutine
{
   public OraclePackageProcedure(Environment environment, Adapter adapter, GenericSchemaId schemaId, String packageName, String name, String info)
   {
      super(environment, adapter, "procedure", "procedure", schemaId, packageName, name, info);
   }

}
