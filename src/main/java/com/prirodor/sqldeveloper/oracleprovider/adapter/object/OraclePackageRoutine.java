/*
 * Base class for a function or procedure declared inside a package. It holds the schema, the
 * owning package name, the routine name and an optional info string. The type argument becomes the
 * AbstractDatabaseObject type, with both flags false. Info is the only field that can change after
 * construction, and toString reflects the change.
 */
package com.prirodor.sqldeveloper.oracleprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.generic.GenericSchemaId;

public abstract class OraclePackageRoutine extends AbstractDatabaseObject
{
   public OraclePackageRoutine(Environment environment, Adapter adapter, String kind, String type, GenericSchemaId schemaId, String packageName, String name, String info)
   {
      super(environment, adapter, type, false, false);
      this.schemaId = schemaId;
      this.packageName = packageName;
      this.name = name;
      this.info = info;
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

   public String getName()
   {
      return name;
   }

   public String getInfo()
   {
      return info;
   }

   /**
    * The new info appears in the next toString call; null removes it from the display.
    */
   public void setInfo(String info)
   {
      this.info = info;
   }

   /**
    * The identifier is the routine name only, and the package is reported separately through
    * getPackageName.
    */
   public String getObjectIdentifier()
   {
      return getName();
   }

   public String toString()
   {
      // For example, name CALC with info "(a NUMBER)" displays as "CALC (a NUMBER)", and a null
      // info shows just CALC.
      if (info != null)
      {
         return name + " " + info;
      }
      else
      {
         return name;
      }
   }

//--------------------------------------------------------------------------------------------------------------------

   private final GenericSchemaId schemaId;
   private final String packageName;
   private final String name;
   private String info;

}
