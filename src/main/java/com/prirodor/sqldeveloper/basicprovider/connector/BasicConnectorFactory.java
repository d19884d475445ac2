/*
 * Entry point of the basic connector provider. At construction it loads the driver and URL lists
 * from the definitions map and builds a localized name and description. Its create methods then
 * give out empty configurations, connectors for a given configuration, and plugins that receive
 * the two lists.
 */
package com.prirodor.sqldeveloper.basicprovider.connector;

import com.prirodor.sqldeveloper.base.ClassLoaderFactoryException;
import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.connector.Connector;
import com.prirodor.sqldeveloper.base.connector.ConnectorConfiguration;
import com.prirodor.sqldeveloper.base.connector.ConnectorFactory;
import com.prirodor.sqldeveloper.base.connector.ConnectorInfo;
import com.prirodor.sqldeveloper.base.connector.ConnectorPlugin;
import com.prirodor.sqldeveloper.base.connector.DefaultConnectorInfo;
import com.prirodor.sqldeveloper.basicprovider.BasicDefinitionsMap;
import com.prirodor.sqldeveloper.basicprovider.BasicResources;

import java.util.List;

public class BasicConnectorFactory implements ConnectorFactory {

	private final List _driverList;
	private final List _urlList;

	private final ConnectorInfo _connectorInfo;

	public BasicConnectorFactory() throws ClassLoaderFactoryException {
		super();

		// The lists are loaded once here and the same list objects are passed to every plugin this
		// factory creates.
		_driverList = BasicDefinitionsMap.getInstance().getList("Driver");
		_urlList = BasicDefinitionsMap.getInstance().getList("Url");

		// The name and description come from the resource bundle; the last two fields are left
		// null.
		_connectorInfo = new DefaultConnectorInfo(
			BasicResources.getInstance().getText("BasicConnector.connectorName"),
			BasicResources.getInstance().getText("BasicConnector.connectorDescription"),
			null,
			null
		);
	}

	public ConnectorInfo getConnectorInfo() {
		return _connectorInfo;
	}

	public Connector createConnector(Environment environment, ConnectorConfiguration connectorConfiguration)
		throws ClassNotFoundException {

		// The configuration must be a BasicConnectorConfiguration, or the cast fails. The
		// connector throws ClassNotFoundException when the configured driver is not available.
		return new BasicConnector(environment, (BasicConnectorConfiguration) connectorConfiguration);
	}

	public ConnectorPlugin createConnectorPlugin(Environment environment) {
		return new BasicConnectorPlugin(environment, this, _driverList, _urlList);
	}
	
	public ConnectorConfiguration createConnectorConfiguration() {
		// Returns an empty configuration with null name, driver and URL, meant to be filled by
		// read.
		return new BasicConnectorConfiguration(this);
	}

}
