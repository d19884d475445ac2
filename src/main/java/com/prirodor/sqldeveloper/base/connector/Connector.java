package com.prirodor.sqldeveloper.base.connector;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Connection source of an adapter: one shared connection for navigation and metadata, and new
 * connections for separate work.
 */

public interface Connector {

	// --- Methods.

	ConnectorConfiguration getConnectorConfiguration();

	/** Opens a new connection. */
	Connection createConnection() throws SQLException;

	/** Returns the shared connection, opening it on first use (or again after it was closed). */
	Connection getSharedConnection() throws SQLException;

} // interface Connector
