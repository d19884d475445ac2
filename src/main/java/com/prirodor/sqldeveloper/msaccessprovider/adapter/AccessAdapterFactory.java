/*
 * Recognises an Access database from the driver's reported product name and builds the adapter for
 * such connections.
 */
package com.prirodor.sqldeveloper.msaccessprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.AdapterFactory;
import com.prirodor.sqldeveloper.base.connector.Connector;

import java.sql.DatabaseMetaData;
import java.sql.SQLException;

/**
 * Knows how to check for MS-Access and create an adapter instance if the database product matches.
 */
public class AccessAdapterFactory
  implements AdapterFactory
{
  /** {@inheritDoc} */
  public int getAdapterSupportLevel(Environment env, Connector connector)
    throws SQLException
  {
    DatabaseMetaData dbMetaData = connector.getSharedConnection().getMetaData();
    String productName = dbMetaData.getDatabaseProductName();
    // The test is a case-insensitive substring match, so "MS Access" or "ACCESS" gives 2, and any
    // name without that text gives 0.
    if (productName.toLowerCase().indexOf("access") >= 0)
      return 2;
    return 0;
  }

  /** {@inheritDoc} */
  public Adapter createAdapter(Environment env, Connector connector)
    throws SQLException
  {
    // No product check is made here, and the adapter is always created.
    return new AccessAdapter(env, connector);
  }
}
