/*
 * Creates JDBC connections from a configuration and a URL template. The constructor rejects a
 * configuration with no driver class, or one whose class the driver context cannot find. Each
 * createConnection call substitutes the configured host and port into the template and asks the
 * driver context for a connection, passing the driver, the URL and the info properties.
 */
package com.prirodor.sqldeveloper.sybaseasaprovider.connector;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.connector.AbstractConnector;
import com.prirodor.sqldeveloper.base.connector.InvalidConnectorConfigurationException;
import com.prirodor.sqldeveloper.base.driver.DriverClassNotFoundException;
import com.prirodor.util.Strings;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Provider for a connector to Sybase Adaptive Server Anywhere databases.
 */
public class AsaConnector extends AbstractConnector {
	public AsaConnector(Environment environment, AsaConnectorConfiguration connectorConfig, String url) throws DriverClassNotFoundException, ClassNotFoundException, InvalidConnectorConfigurationException {
		super(environment, connectorConfig);
		this.url = url;

		// Check for driver.
		String driver = connectorConfig.getDriver();
		// A null driver is rejected before the availability check, which would otherwise be asked
		// about a null class name.
		if (driver == null) {
			throw new InvalidConnectorConfigurationException("Driver has not been specified.");
		}
		if (!getEnvironment().getDriverContext().isDriverAvailable(driver)) {
			throw new DriverClassNotFoundException("Class '" + driver + "' not found.", driver);
		}
	}

	public Connection createConnection() throws SQLException {
		AsaConnectorConfiguration connectorConfig = (AsaConnectorConfiguration)getConnectorConfiguration();

		// Try to get connection.
		try {
			String dburl = Strings.replace(url, "<host>", connectorConfig.getHost());
			// Example: the template "jdbc:x:<host>:<port>" with host "db1" and port 2638 gives
			// "jdbc:x:db1:2638". A null port leaves "jdbc:x:db1:".
			dburl = Strings.replace(dburl, "<port>", connectorConfig.getPort() != null ? connectorConfig.getPort().toString() : "");
			return getEnvironment().getDriverContext().getConnection(connectorConfig.getDriver(), dburl, connectorConfig.getInfo());
		} catch (ClassNotFoundException ex) {
			// The ClassNotFoundException is rethrown as a SQLException that carries only the
			// message, not the cause.
			throw new SQLException(ex.getMessage());
		}
	}

	private final String url;
}
