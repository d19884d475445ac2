/*
 * Tells the base metadata layer that Mckoi names objects by schema and not by catalog. It also
 * quotes column names in double quotes.
 */
package com.prirodor.sqldeveloper.mckoiprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.basicprovider.adapter.BasicAdapterMetaData;

import java.sql.DatabaseMetaData;
import java.sql.SQLException;

public class MckoiAdapterMetaData
  extends BasicAdapterMetaData
{
  public MckoiAdapterMetaData(Environment environment, Adapter adapter, DatabaseMetaData adaptee)
    throws SQLException
  {
    super(environment, adapter, adaptee);
  }

  public boolean supportsCatalogs()
    throws SQLException
  {
    return false;
  }

  public boolean supportsSchemas()
    throws SQLException
  {
    return true;
  }

  public String getObjectIdentifier(String catalog, String schema, String objectname)
    throws SQLException
  {
    // Any catalog passed in is dropped, so identifiers are built from the schema and object name
    // alone.
    return super.getObjectIdentifier(null, schema, objectname);
  }

  public String getColumnIdentifier(String columnname)
    throws SQLException
  {
    // A column named order becomes "order" with double quotes around it. The text inside is not
    // changed.
    return new StringBuffer().append("\"").append(columnname).append("\"").toString();
  }
}
