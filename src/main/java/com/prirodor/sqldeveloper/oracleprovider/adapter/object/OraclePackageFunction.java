/*
 * Marks a package routine as a function by passing "function" as both kind and type to
 * OraclePackageRoutine, which forwards the type to AbstractDatabaseObject.
 */
package com.prirodor.sqldeveloper.oracleprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.generic.GenericSchemaId;

public class OraclePackageFunction extends OraclePackageRoutine
{
   public OraclePackageFunction(Environment environment, Adapter adapter, GenericSchemaId schemaId, String packageName, String name, String info)
   {
      super(environment, adapter, "function", "function", schemaId, packageName, name, info);
   }

}
