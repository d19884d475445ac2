/*
 * Decides whether the Pervasive adapter applies to a connection by reading the product name
 * reported by the shared connection's metadata, and builds that adapter on request.
 */
package com.prirodor.sqldeveloper.pervasiveprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.AdapterFactory;
import com.prirodor.sqldeveloper.base.connector.Connector;

import java.sql.SQLException;

public class PervasiveAdapterFactory implements AdapterFactory {

	/**
	 * Returns 2 for Pervasive databases, 0 otherwise.
	 */
	public int getAdapterSupportLevel(Environment environment, Connector connector) throws SQLException {
		// Case-insensitive substring test: a product name such as "Pervasive.SQL" lowercases to
		// "pervasive.sql", contains "pervasive", and so scores 2.
		return connector.getSharedConnection().getMetaData().getDatabaseProductName().toLowerCase().indexOf("pervasive") >= 0 ? 2 : 0;
	}

	public Adapter createAdapter(Environment environment, Connector connector) throws SQLException {
		return new PervasiveAdapter(environment, connector);
	}
}
