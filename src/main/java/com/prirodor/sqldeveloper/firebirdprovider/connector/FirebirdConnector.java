/*
 * Opens Firebird JDBC connections from a stored configuration through the environment's driver
 * context. The constructor checks that the driver class is available, so a connector is never
 * built without its driver. createConnection then assembles a jdbc:firebirdsql URL and passes it,
 * with the configuration's info properties, to the driver context.
 */
package com.prirodor.sqldeveloper.firebirdprovider.connector;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.connector.AbstractConnector;
import com.prirodor.sqldeveloper.base.connector.InvalidConnectorConfigurationException;
import com.prirodor.sqldeveloper.base.driver.DriverClassNotFoundException;

import java.sql.Connection;
import java.sql.SQLException;

public class FirebirdConnector extends AbstractConnector {

	private final String driverClassName;


	public FirebirdConnector(Environment environment, FirebirdConnectorConfiguration configuration, String driverClassName) throws DriverClassNotFoundException, ClassNotFoundException, InvalidConnectorConfigurationException
	{
		super(environment, configuration);
		this.driverClassName = driverClassName;
		// Fails at construction, not on first connect, when the driver class cannot be found.
		if (!getEnvironment().getDriverContext().isDriverAvailable(this.driverClassName))
			throw new DriverClassNotFoundException("Class '" + this.driverClassName + "' not found.", this.driverClassName);
	}


	public Connection createConnection() throws SQLException
	{
		FirebirdConnectorConfiguration configuration = (FirebirdConnectorConfiguration) getConnectorConfiguration();
		try {
			StringBuffer url = new StringBuffer();
			url.append("jdbc:firebirdsql:");
			if (configuration.getHost() != null && configuration.getHost().length() > 0) {
				url.append("//");
				url.append(configuration.getHost());
				if (configuration.getPort() != null) {
					url.append(":");
					url.append(configuration.getPort());
				}
				url.append("/");
			}
			url.append(configuration.getDatabase());
			return getEnvironment().getDriverContext().getConnection(driverClassName, url.toString(), configuration.getInfo());
		}
		catch (ClassNotFoundException e) {
			throw new SQLException(e.getMessage());
		}
	}

}
