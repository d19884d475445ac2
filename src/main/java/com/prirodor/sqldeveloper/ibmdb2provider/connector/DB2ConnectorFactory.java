/*
 * Builds the DB2 connector's shared definitions once and hands them to the connectors, plugins and
 * configurations it creates. The constructor reads two driver descriptions and two URL templates
 * from DB2DefinitionsMap, throwing ClassLoaderFactoryException when one is missing or malformed.
 * It then assembles a ConnectorInfo from localized texts, both driver infos and three icons.
 * createConnector() and createConnectorPlugin() receive the same driver infos, so the plugin's
 * driver choices match the classes the connector resolves.
 */
package com.prirodor.sqldeveloper.ibmdb2provider.connector;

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
import com.prirodor.sqldeveloper.ibmdb2provider.DB2DefinitionsMap;
import com.prirodor.sqldeveloper.ibmdb2provider.DB2IconFactory;
import com.prirodor.sqldeveloper.ibmdb2provider.DB2Resources;

import javax.swing.Icon;

public class DB2ConnectorFactory implements ConnectorFactory
{
	private final ConnectorDriverInfo networkDriverInfo;
	private final ConnectorDriverInfo applicationDriverInfo;
	private final String databaseUrl;
	private final String hostPortDatabaseUrl;
	private final ConnectorInfo connectorInfo;

	public DB2ConnectorFactory() throws ClassLoaderFactoryException
	{
		super();

		// Splits on commas with double quotes for quoting; one instance serves both driver
		// entries.
		final CSVTokenizer tk = new CSVTokenizer(',', '"');
		String str;
		str = (String)DB2DefinitionsMap.getInstance().get("Driver.network");
		final String[] networkDriver = tk.tokenize(str);
		// An entry must yield exactly four tokens, which map by position to the
		// DefaultConnectorDriverInfo arguments; three or five tokens abort construction.
		if (networkDriver.length != 4)
		{
			throw new ClassLoaderFactoryException("'Driver.network' must be defined correctly.");
		}
		this.networkDriverInfo = new DefaultConnectorDriverInfo(networkDriver[0], networkDriver[1], networkDriver[2], networkDriver[3]);

		String[] applicationDriver;
		str = (String)DB2DefinitionsMap.getInstance().get("Driver.application");
			applicationDriver = tk.tokenize(str);
		if (applicationDriver.length != 4)
		{
			throw new ClassLoaderFactoryException("'Driver.application' must be defined correctly.");
		}
		this.applicationDriverInfo = new DefaultConnectorDriverInfo(applicationDriver[0], applicationDriver[1], applicationDriver[2], applicationDriver[3]);

		// The URL templates stay raw strings; DB2Connector substitutes <database>, <host> and
		// <port> when connecting.
		this.databaseUrl = (String)DB2DefinitionsMap.getInstance().get("Url.database");
		if (this.databaseUrl == null)
		{
			throw new ClassLoaderFactoryException("'Url.database' must be defined.");
		}

		this.hostPortDatabaseUrl = (String)DB2DefinitionsMap.getInstance().get("Url.hostPortDatabase");
		if (this.hostPortDatabaseUrl == null)
		{
			throw new ClassLoaderFactoryException("'Url.hostPortDatabase' must be defined.");
		}

		// Listed network first, then application.
		final ConnectorDriverInfo[] driverInfos = new ConnectorDriverInfo[] {this.networkDriverInfo, this.applicationDriverInfo};

		// Small, regular and large variants of the db2 icon.
		final Icon[] icons = new Icon[] {
				DB2IconFactory.getInstance().getIcon("db2Small"),
				DB2IconFactory.getInstance().getIcon("db2"),
				DB2IconFactory.getInstance().getIcon("db2Large")
		};
		this.connectorInfo = new DefaultConnectorInfo(DB2Resources.getInstance().getText("DB2Connector.connectorName"), DB2Resources.getInstance().getText("DB2Connector.connectorDescription"), driverInfos, icons);
	}

	public ConnectorInfo getConnectorInfo()
	{
		return connectorInfo;
	}

	public Connector createConnector(
			Environment environment,
			ConnectorConfiguration configuration
	)
	throws DriverClassNotFoundException, ClassNotFoundException, InvalidConnectorConfigurationException
	{
		// The configuration must be a DB2ConnectorConfiguration, such as one from
		// createConnectorConfiguration(); any other type fails the cast.
		return new DB2Connector(environment, (DB2ConnectorConfiguration)configuration, this.networkDriverInfo, this.applicationDriverInfo, this.databaseUrl, this.hostPortDatabaseUrl);
	}

	public ConnectorPlugin createConnectorPlugin(Environment environment)
	{
		return new DB2ConnectorPlugin(environment, this, this.networkDriverInfo, this.applicationDriverInfo);
	}

	public ConnectorConfiguration createConnectorConfiguration()
	{
		// Returns a configuration whose string fields are null until read() fills them.
		return new DB2ConnectorConfiguration(this);
	}
}
