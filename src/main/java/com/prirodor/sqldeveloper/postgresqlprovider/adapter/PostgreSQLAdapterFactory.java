/*
 * Lets the application choose this provider for a connection: it scores the connection by its
 * database product name, and it builds a PostgreSQLAdapter when asked.
 */
package com.prirodor.sqldeveloper.postgresqlprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.AdapterFactory;
import com.prirodor.sqldeveloper.base.connector.Connector;

import java.sql.DatabaseMetaData;
import java.sql.SQLException;

public class PostgreSQLAdapterFactory implements AdapterFactory {

	// implementation
	public int getAdapterSupportLevel(Environment env, Connector connector) throws SQLException {
		DatabaseMetaData dmd = connector.getSharedConnection().getMetaData();
		String dbProduct = dmd.getDatabaseProductName().toLowerCase();
		// Case is ignored, so PostgreSQL lowers to postgresql and scores 2, while a name without
		// that word, such as MySQL, scores 0.
		return dbProduct.indexOf("postgresql") >= 0 ? 2 : 0;
	}

	public Adapter createAdapter(Environment env, Connector connector) throws SQLException {
		return new PostgreSQLAdapter(env, connector);
	}
}
