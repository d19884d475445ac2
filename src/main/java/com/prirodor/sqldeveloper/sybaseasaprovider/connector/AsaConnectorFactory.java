/*
 * Reads a URL template and a driver list from the provider's definitions map and builds the
 * connector's descriptive metadata. It then hands out connectors, plugins and empty
 * configurations. The constructor fails when "Url" is undefined. Each "Driver" entry is split on
 * commas, honouring double quotes, into a class name and a label, and entries that do not split
 * into two tokens are reported on standard error and skipped. The same URL template goes to every
 * connector, and the raw driver list, including skipped entries, goes to the plugin.
 */
package com.prirodor.sqldeveloper.sybaseasaprovider.connector;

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
import com.prirodor.sqldeveloper.sybaseasaprovider.AsaDefinitionsMap;
import com.prirodor.sqldeveloper.sybaseasaprovider.AsaIconFactory;
import com.prirodor.sqldeveloper.sybaseasaprovider.AsaResources;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;

/**
 * Factory for connections to Sybase Adaptive Server Anywhere databases.
 */
public class AsaConnectorFactory implements ConnectorFactory {

	/**
	 * Constructor.
	 */
	public AsaConnectorFactory() throws ClassLoaderFactoryException {

		// Initialize urls.
		url = (String)AsaDefinitionsMap.getInstance().get("Url");
		// Without a URL template no connector could build a connection URL, so construction fails
		// early.
		if (url == null) {
			throw new ClassLoaderFactoryException("'Url' must be defined.");
		}
		drivers = AsaDefinitionsMap.getInstance().getList("Driver");

		// Get driver infos from parameters "Driver".
		List connectorDriverInfos = new ArrayList();
		CSVTokenizer tokenizer = new CSVTokenizer(',', '"');
		for (Iterator i = drivers.iterator(); i.hasNext();) {
			String string = (String)i.next();
			String[] tokens = tokenizer.tokenize(string);
			// Example: an entry giving the tokens "a.b.Driver" and "ASA 9" describes class
			// a.b.Driver with the label "Sybase ASA 9 Driver".
			if (tokens.length == 2) {
				connectorDriverInfos.add(new DefaultConnectorDriverInfo(tokens[0], 
															"Sybase " + tokens[1] + " Driver",
															"Sybase, Inc.", "http://www.sybase.com/"));
			} else {
				// A malformed entry only triggers a warning, so one bad entry does not stop the
				// factory from loading.
				System.err.println(getClass().getName() + " warning - illegal init parameter '" + string + "'");
			}
		}
		// Create connector information.
		ConnectorDriverInfo[] connectorDriverInfoArray = (ConnectorDriverInfo[])(ConnectorDriverInfo[])connectorDriverInfos.toArray(new ConnectorDriverInfo[connectorDriverInfos.size()]);
		// Icons are listed from small through normal to large.
		Icon[] iconArray = new Icon[] {
			AsaIconFactory.getInstance().getIcon("asaSmall"),
			AsaIconFactory.getInstance().getIcon("asa"),
			AsaIconFactory.getInstance().getIcon("asaLarge"),
		};
		this.connectorInfo = new DefaultConnectorInfo(AsaResources.getInstance().getText("AsaConnector.connectorName"), 
											AsaResources.getInstance().getText("AsaConnector.connectorDescription"), 
											connectorDriverInfoArray, iconArray);
	}

	public ConnectorInfo getConnectorInfo() {
		return connectorInfo;
	}

	public Connector createConnector(Environment environment, ConnectorConfiguration connectorConfig) throws DriverClassNotFoundException, ClassNotFoundException, InvalidConnectorConfigurationException {
		// The configuration must be an AsaConnectorConfiguration, otherwise the cast throws
		// ClassCastException. Driver checks happen in the AsaConnector constructor.
		return new AsaConnector(environment, (AsaConnectorConfiguration)connectorConfig, url);
	}

	public ConnectorPlugin createConnectorPlugin(Environment environment) {
		return new AsaConnectorPlugin(environment, this, drivers);
	}

	public ConnectorConfiguration createConnectorConfiguration() {
		// The returned configuration has a null name and empty info until it is filled in.
		return new AsaConnectorConfiguration(this);
	}

	/**
	 * Connection creation.
	 */
	private final ConnectorInfo connectorInfo;
	private final String url;
	private final List drivers;
}
