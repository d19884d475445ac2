/*
 * Opens JDBC connections to DB2 from a DB2ConnectorConfiguration. The constructor picks the driver
 * class from the configured driver type and checks with the environment's driver context that the
 * class is available. createConnection() later fills in one of two URL templates supplied by
 * DB2ConnectorFactory. It then asks the driver context to connect using the configuration's info
 * properties.
 */
package com.prirodor.sqldeveloper.ibmdb2provider.connector;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.connector.AbstractConnector;
import com.prirodor.sqldeveloper.base.connector.ConnectorDriverInfo;
import com.prirodor.sqldeveloper.base.connector.InvalidConnectorConfigurationException;
import com.prirodor.sqldeveloper.base.driver.DriverClassNotFoundException;
import com.prirodor.util.Strings;

import java.sql.Connection;
import java.sql.SQLException;

public class DB2Connector extends AbstractConnector
{
	/**
	 * These strings are compared with the configuration's driver type and are the values carried
	 * by the plugin's driver combo box.
	 */
	public static final String NETWORK_DRIVER_TYPE = "network";
	public static final String APPLICATION_DRIVER_TYPE = "application";

	private final String driverClassName;
	private final String databaseUrl;
	private final String hostPortDatabaseUrl;

	public DB2Connector(
			Environment environment,
			DB2ConnectorConfiguration configuration,
			ConnectorDriverInfo networkDriverInfo,
			ConnectorDriverInfo applicationDriverInfo,
			String databaseUrl,
			String hostPortDatabaseUrl
	)
	throws DriverClassNotFoundException, ClassNotFoundException, InvalidConnectorConfigurationException
	{
		super(environment, configuration);

		this.databaseUrl = databaseUrl;
		this.hostPortDatabaseUrl = hostPortDatabaseUrl;

		// Comparing against the constant is null-safe: a null or unknown type reaches the
		// exception, so driverClassName is set whenever construction succeeds.
		if (NETWORK_DRIVER_TYPE.equals(configuration.getDriverType()))
		{
			this.driverClassName = networkDriverInfo.getDriverClassName();
		}
		else if (APPLICATION_DRIVER_TYPE.equals(configuration.getDriverType()))
		{
			this.driverClassName = applicationDriverInfo.getDriverClassName();
		}
		else
		{
			throw new InvalidConnectorConfigurationException("Driver type has not been specified.");
		}

		// A missing driver is reported when the connector is built rather than at the first
		// connection attempt.
		if (!getEnvironment().getDriverContext().isDriverAvailable(this.driverClassName))
		{
			throw new DriverClassNotFoundException(new StringBuffer().append("Class '").append(this.driverClassName).append("' not found.").toString(), this.driverClassName);
		}
	}

	public Connection createConnection() throws SQLException
	{
		final DB2ConnectorConfiguration config = (DB2ConnectorConfiguration)getConnectorConfiguration();

		try
		{
			final String dburl;

			// A null or empty host selects the database-only template. Otherwise host, port and
			// database are substituted. With host "srv1" and a null port, "<host>" becomes srv1
			// and "<port>" becomes an empty string.
			if (config.getHost() == null || config.getHost().length() == 0)
			{
				// Connect using Database URL.
				dburl = Strings.replace(this.databaseUrl, "<database>", config.getDatabase());
			}
			else
			{
				// Connect using Host/Port/Database URL.
				dburl = Strings.replace(Strings.replace(Strings.replace(
					this.hostPortDatabaseUrl,
					"<host>", config.getHost()),
					"<port>", config.getPort() != null ? config.getPort() : ""),
					"<database>", config.getDatabase()
				);
			}
			return getEnvironment().getDriverContext().getConnection(this.driverClassName, dburl, config.getInfo());
		}
		catch (ClassNotFoundException e)
		{
			// Only the message is kept, so callers of createConnection() deal with SQLException
			// alone.
			throw new SQLException(e.getMessage());
		}
	}
}
