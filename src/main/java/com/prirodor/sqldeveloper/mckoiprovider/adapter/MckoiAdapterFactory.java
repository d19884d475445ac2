/*
 * Decides whether the Mckoi adapter fits a connection by asking the JDBC metadata for the product
 * name. It also creates the adapter once that adapter is chosen.
 */
package com.prirodor.sqldeveloper.mckoiprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.AdapterFactory;
import com.prirodor.sqldeveloper.base.connector.Connector;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;

public class MckoiAdapterFactory
  implements AdapterFactory
{
  public int getAdapterSupportLevel(Environment environment, Connector connector)
    throws SQLException
  {
    // 0 means no support, and it stays 0 unless the product name matches.
    int level = 0;

    // This uses the connector's shared connection and only reads its metadata. The connection is
    // not closed here.
    Connection connection = connector.getSharedConnection();
    DatabaseMetaData metaData = connection.getMetaData();

    // The match ignores case and looks for a substring, so a product name such as "Mckoi SQL
    // Database" gives level 2.
    String productName = metaData.getDatabaseProductName().toLowerCase();
    if (productName.indexOf("mckoi") >= 0) {
      level = 2;
    }
    return level;
  }

  public Adapter createAdapter(Environment environment, Connector connector)
    throws SQLException
  {
    return new MckoiAdapter(environment, connector);
  }
}
