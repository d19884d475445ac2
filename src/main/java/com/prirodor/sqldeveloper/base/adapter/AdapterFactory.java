package com.prirodor.sqldeveloper.base.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.connector.Connector;

import java.sql.SQLException;

/**
 * Creates the {@link Adapter} of a provider. The host asks every factory for its support level of a
 * connection (0 = none, 1 = generic, 2 = product match) and creates the adapter with the best one.
 */

public interface AdapterFactory {

	// --- Methods.

	/** Returns how well this factory supports the database behind the connector. */
	int getAdapterSupportLevel(Environment env, Connector connector) throws SQLException;

	/** Creates an adapter over the connector. */
	Adapter createAdapter(Environment env, Connector connector) throws SQLException;

} // interface AdapterFactory
