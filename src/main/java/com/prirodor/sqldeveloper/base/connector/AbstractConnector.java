package com.prirodor.sqldeveloper.base.connector;

import com.prirodor.sqldeveloper.base.Environment;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Base of the connectors: keeps environment and configuration and opens the shared connection
 * lazily through {@link #createConnection()}, which the provider implements.
 */

public abstract class AbstractConnector implements Connector {

	// --- Members.

	private final Environment _environment;
	private final ConnectorConfiguration _connectorConfiguration;

	private Connection _sharedConnection;

	// --- Constructors.

	public AbstractConnector(Environment environment, ConnectorConfiguration connectorConfiguration) {

		_environment = environment;
		_connectorConfiguration = connectorConfiguration;
		_sharedConnection = null;

	} // AbstractConnector ()

	// --- Connector implementation.

	public Environment getEnvironment() {
		return _environment;
	} // getEnvironment ()

	public ConnectorConfiguration getConnectorConfiguration() {
		return _connectorConfiguration;
	} // getConnectorConfiguration ()

	public synchronized Connection getSharedConnection() throws SQLException {

		if (_sharedConnection == null || _sharedConnection.isClosed()) {
			_sharedConnection = createConnection();
		}
		return _sharedConnection;

	} // getSharedConnection ()

} // class AbstractConnector
