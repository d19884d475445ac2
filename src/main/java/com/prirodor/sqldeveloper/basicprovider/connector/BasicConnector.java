/*
 * Opens JDBC connections for a BasicConnectorConfiguration through the environment's driver
 * context. The driver is checked when the connector is built, and each createConnection call
 * passes the configured driver, URL and info properties on to that context.
 */
package com.prirodor.sqldeveloper.basicprovider.connector;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.connector.AbstractConnector;

import java.sql.Connection;
import java.sql.SQLException;

public class BasicConnector extends AbstractConnector {

	public BasicConnector(Environment environment, BasicConnectorConfiguration configuration) throws ClassNotFoundException {
		super(environment, configuration);
		
		// Checking the driver at construction makes a missing driver fail here rather than at the
		// first connection attempt.
		if (!getEnvironment().getDriverContext().isDriverAvailable(configuration.getDriver())) {
			throw new ClassNotFoundException("Class '" + configuration.getDriver() + "' not found.");
		}
	}

	public Connection createConnection() throws SQLException {
		BasicConnectorConfiguration basicConnectorConfiguration = (BasicConnectorConfiguration) getConnectorConfiguration();
		try {
			return getEnvironment().getDriverContext().getConnection(
				basicConnectorConfiguration.getDriver(), 
				basicConnectorConfiguration.getUrl(), 
				basicConnectorConfiguration.getInfo()
			);
		} catch (ClassNotFoundException e) {
			// Only the message of the driver lookup failure is kept, so callers see an
			// SQLException without the original cause.
			throw new SQLException(e.getMessage());
		}
	}

}
