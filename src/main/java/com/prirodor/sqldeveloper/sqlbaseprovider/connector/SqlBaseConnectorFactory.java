package com.prirodor.sqldeveloper.sqlbaseprovider.connector;

import com.prirodor.sqldeveloper.base.ClassLoaderFactoryException;
import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.connector.Connector;
import com.prirodor.sqldeveloper.base.connector.ConnectorConfiguration;
import com.prirodor.sqldeveloper.base.connector.ConnectorDriverInfo;
import com.prirodor.sqldeveloper.base.connector.ConnectorFactory;
import com.prirodor.sqldeveloper.base.connector.ConnectorInfo;
import com.prirodor.sqldeveloper.base.connector.ConnectorPlugin;
import com.prirodor.sqldeveloper.base.connector.DefaultConnectorDriverInfo;
import com.prirodor.sqldeveloper.base.connector.DefaultConnectorInfo;
import com.prirodor.sqldeveloper.base.connector.InvalidConnectorConfigurationException;
import com.prirodor.sqldeveloper.base.driver.DriverClassNotFoundException;
import com.prirodor.sqldeveloper.base.util.CSVTokenizer;
import com.prirodor.sqldeveloper.sqlbaseprovider.SqlBaseDefinitionsMap;
import com.prirodor.sqldeveloper.sqlbaseprovider.SqlBaseResources;

/**
 * ConnectFactory implementation to connect to a SQLBase database.
 *
 */
public class SqlBaseConnectorFactory implements ConnectorFactory {
	/** The driver info */
	private final ConnectorDriverInfo driverInfo;
	/** The connector info */
	private final ConnectorInfo connectorInfo;
	
	

	/**
	 * Creates a new ConnectorFactory.
	 * @throws ClassLoaderFactoryException
	 * Thrown when the 'Driver' definition does not have four fields.
	 */
	public SqlBaseConnectorFactory() throws ClassLoaderFactoryException {
		String cvsData = (String)SqlBaseDefinitionsMap.getInstance().get("Driver");
		CSVTokenizer tokenizer = new CSVTokenizer(',', '"');
		String[] args = tokenizer.tokenize(cvsData);
		if (args.length != 4)
			throw new ClassLoaderFactoryException("'Driver' must be defined correctly.");
		driverInfo = new DefaultConnectorDriverInfo(args[0], args[1], args[2], args[3]);
		ConnectorDriverInfo driverInfos[] = { driverInfo };
		connectorInfo = new DefaultConnectorInfo(
				SqlBaseResources.getInstance().getText("SqlBaseConnector.connectorName"),
				SqlBaseResources.getInstance().getText("SqlBaseConnector.connectorDescription"),
				driverInfos, null);
	}



        /**
	 * Gets the information about what this connector is able to connect to.
	 *
	 * @return The connector information.
	 */	
	public ConnectorInfo getConnectorInfo() {
		return connectorInfo;
	}



	/**
	 * Creates a new reference to an already configured Connector.
	 * @param environment
	 * The environment.
	 * @param configuration
	 * The configuration.
	 * @return A new reference to this Connector.
	 * @throws DriverClassNotFoundException
	 * @throws ClassNotFoundException
	 * @throws InvalidConnectorConfigurationException
	 */
	public Connector createConnector(Environment environment, ConnectorConfiguration configuration) throws DriverClassNotFoundException, ClassNotFoundException, InvalidConnectorConfigurationException {
		return new SqlBaseConnector(environment, (SqlBaseConnectorConfiguration)configuration, driverInfo.getDriverClassName());
	}



	/**
	 * Creates a new ConnectorPlugin instance.
	 * @param environment
	 * The environment.
	 * @return A new plugin instance for a Connector.
	 */	
	public ConnectorPlugin createConnectorPlugin(Environment environment) {
		return new SqlBaseConnectorPlugin(environment, this);
	}



	/**
	 * Creates a new ConnectorConfiguration instance.
	 * @return A new configuration instance for a Connector.
	 */
	public ConnectorConfiguration createConnectorConfiguration() {
		return new SqlBaseConnectorConfiguration(this);
	}

}
