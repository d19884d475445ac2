/*
 * Selects and builds the MySQL adapter: the support level is 2 when the shared connection's
 * product name contains mysql in any letter case, otherwise 0, and createAdapter always returns a
 * new MySQLAdapter.
 */
package com.prirodor.sqldeveloper.mysqlprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.AdapterFactory;
import com.prirodor.sqldeveloper.base.connector.Connector;

import java.sql.SQLException;

public class MySQLAdapterFactory implements AdapterFactory {
  public int getAdapterSupportLevel(Environment env, Connector con) throws SQLException {
    return con.getSharedConnection().getMetaData().getDatabaseProductName().toLowerCase().indexOf("mysql") >= 0 ? 2 : 0;
  }

  public Adapter createAdapter(Environment env, Connector con) throws SQLException {
    return new MySQLAdapter(env, con);
  }
}
