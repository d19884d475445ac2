/*
 * Represents one package in a schema as an object of type "package". Both AbstractDatabaseObject
 * flags are false, which separates it from the OraclePackages list node, which passes true for the
 * first. Schema and name are fixed at construction, and the name serves as both the identifier and
 * the display text.
 */
package com.prirodor.sqldeveloper.oracleprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.generic.GenericSchemaId;

public class OraclePackage extends AbstractDatabaseObject
{
   public OraclePackage(Environment environment, Adapter adapter, GenericSchemaId schemaId, String name)
   {
      super(environment, adapter, "package", false, false);
      this.schemaId = schemaId;
      this.name = name;
   }

//--------------------------------------------------------------------------------------------------------------------

   public GenericSchemaId getSchemaId()
   {
      return schemaId;
   }

   public String getName()
   {
      return name;
   }

   /**
    * The identifier is the package name alone, without its schema.
    */
   public String getObjectIdentifier()
   {
      return getName();
   }

   public String toString()
   {
      return name;
   }

//--------------------------------------------------------------------------------------------------------------------

   private final GenericSchemaId schemaId;
   private final String name;

}
