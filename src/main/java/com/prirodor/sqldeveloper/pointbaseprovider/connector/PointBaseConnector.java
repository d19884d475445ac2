/*
 * Opens JDBC connections to a PointBase database. The factory supplies a driver class name and a
 * URL template. The constructor checks that the environment's driver context can load that driver.
 * createConnection fills the template's <host>, <port> and <database> placeholders from the
 * configuration, then asks the same driver context for a connection, passing the configuration's
 * info properties.
 */
package com.prirodor.sqldeveloper.pointbaseprovider.connector;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.connector.AbstractConnector;
import com.prirodor.sqldeveloper.base.connector.InvalidConnectorConfigurationException;
import com.prirodor.sqldeveloper.base.driver.DriverClassNotFoundException;
import com.prirodor.util.Strings;

import java.sql.Connection;
import java.sql.SQLException;

public class PointBaseConnector 
		extends AbstractConnector 
{
	private final String driverClassName;
	private final String url;

	public PointBaseConnector(
		Environment environment,
		PointBaseConnectorConfiguration connectorConfiguration,
		String driverClassName,
		String url) 
		throws 
			DriverClassNotFoundException,
			ClassNotFoundException,
			InvalidConnectorConfigurationException 
	{
		super(environment, connectorConfiguration);
		this.driverClassName = driverClassName;
		this.url = url;
		// The check runs on every construction, so a connector never exists for a driver the
		// context cannot load.
		if (!getEnvironment().getDriverContext().isDriverAvailable(driverClassName))
			throw new DriverClassNotFoundException("Class '"+driverClassName+"' not found.", driverClassName);
	}

	public Connection createConnection()
		throws SQLException 
	{
		PointBaseConnectorConfiguration connectorConfiguration = (PointBaseConnectorConfiguration)getConnectorConfiguration();
		try {
			// The template is copied into a local so the field keeps its placeholders for later
			// calls.
			String url = this.url;
			url = Strings.replace(url, "<host>", connectorConfiguration.getHost());
			// A null port replaces <port> with the empty string instead of the text "null".
			url = Strings.replace(url, "<port>", (connectorConfiguration.getPort() == null ? "" : connectorConfiguration.getPort().toString()));
			url = Strings.replace(url, "<database>", connectorConfiguration.getDatabase());
			return getEnvironment().getDriverContext().getConnection(driverClassName, url, connectorConfiguration.getInfo());
		}
		catch (ClassNotFoundException ex) {
			// Callers only handle SQLException, so only the ClassNotFoundException message is
			// carried over.
			throw new SQLException(ex.getMessage());
		}
	}
}
