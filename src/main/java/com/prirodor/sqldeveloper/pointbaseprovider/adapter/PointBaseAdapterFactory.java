/*
 * Decides whether the PointBase adapter applies to a connection and builds it.
 * getAdapterSupportLevel reads the product name from the shared connection's JDBC metadata;
 * createAdapter makes no check of its own.
 */
package com.prirodor.sqldeveloper.pointbaseprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.AdapterFactory;
import com.prirodor.sqldeveloper.base.connector.Connector;

import java.sql.SQLException;

public class PointBaseAdapterFactory
  implements AdapterFactory
{
  public int getAdapterSupportLevel(Environment environment, Connector connector)
    throws SQLException
  {
    String product = connector.getSharedConnection().getMetaData().getDatabaseProductName();
    // Case-insensitive substring test: "PointBase Embedded" lowercases to "pointbase embedded",
    // matches, and yields 2; any other product yields 0.
    if (product.toLowerCase().indexOf("pointbase") >= 0
    
      )
    {
    
      return 2;
    }
    return 0;
  }
  
  public Adapter createAdapter(Environment environment, Connector connector)
    throws SQLException
  {
    return new PointBaseAdapter(environment, connector);
  }
}
