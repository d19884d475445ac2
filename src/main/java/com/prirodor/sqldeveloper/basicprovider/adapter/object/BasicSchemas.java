/*
 * Represents the list of schemas in one catalog, labelled with a resource text followed by the
 * database's own term for a schema when the adapter metadata reports one.
 */
package com.prirodor.sqldeveloper.basicprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.Schemas;
import com.prirodor.sqldeveloper.base.generic.GenericCatalogId;
import com.prirodor.sqldeveloper.basicprovider.BasicResources;

import java.sql.SQLException;

public class BasicSchemas extends AbstractDatabaseObject implements Schemas
{
  private final GenericCatalogId _catalogId;
  private final String _name;

  public BasicSchemas(Environment environment, Adapter adapter, GenericCatalogId catalogId)
  {
    super(environment, adapter, "schema", true, false);
    _catalogId = catalogId;

    String name = BasicResources.getInstance().getText("DatabaseObject.schemas");
    try
    {
      // With a resource text Schemas and a reported term owner the label becomes Schemas (owner);
      // a null or empty term leaves the plain text.
      String schemaTerm = getAdapter().getAdapterMetaData().getSchemaTerm();
      if(schemaTerm != null && schemaTerm.length() > 0)
        name += " (" + schemaTerm + ")";
    }
    catch (SQLException e)
    {
      // If the metadata call fails, the exception is printed and construction goes on with the
      // plain resource text.
      e.printStackTrace();
    }
    _name = name;
  }

  public GenericCatalogId getCatalogId()
  {
    return (_catalogId);
  }

  public String toString()
  {
    return (_name);
  }
}
