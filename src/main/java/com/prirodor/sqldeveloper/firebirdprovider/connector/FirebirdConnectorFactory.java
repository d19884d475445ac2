/*
 * Builds the Firebird connector's fixed description and creates its connectors, configurations and
 * editing panels. At construction it reads a character-set list and a four-field driver definition
 * from FirebirdDefinitionsMap. It then wraps the driver info, a localized name and description,
 * and three icons into one ConnectorInfo. The later calls reuse this state: createConnector passes
 * the driver class name to FirebirdConnector, and createConnectorPlugin passes the raw
 * character-set list to the panel.
 */
package com.prirodor.sqldeveloper.firebirdprovider.connector;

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
import com.prirodor.sqldeveloper.firebirdprovider.FirebirdDefinitionsMap;
import com.prirodor.sqldeveloper.firebirdprovider.FirebirdIconFactory;
import com.prirodor.sqldeveloper.firebirdprovider.FirebirdResources;

import java.util.List;

import javax.swing.Icon;

public class FirebirdConnectorFactory implements ConnectorFactory {

	private final List lcCtypeList;
	private final ConnectorDriverInfo driverInfo;
	private final ConnectorInfo connectorInfo;


	public FirebirdConnectorFactory() throws ClassLoaderFactoryException
	{
		super();
		// Kept as raw strings here; FirebirdConnectorPlugin parses each entry into a pair of
		// values.
		this.lcCtypeList = FirebirdDefinitionsMap.getInstance().getList("LcCtype");

		// define driver info
		String s = (String) FirebirdDefinitionsMap.getInstance().get("Driver");
		// The Driver entry is one comma-separated line with double-quote quoting. Exactly four
		// fields are needed; any other count aborts construction with ClassLoaderFactoryException.
		String[] a = new CSVTokenizer(',', '"').tokenize(s);
		if (a.length != 4)
			throw new ClassLoaderFactoryException("'Driver' must be defined correctly.");
		this.driverInfo = new DefaultConnectorDriverInfo(a[0], a[1], a[2], a[3]);

		// define connector info
		ConnectorDriverInfo driverInfos[] = new ConnectorDriverInfo[] {
			driverInfo
		};
		// Small, normal and large icon, in that order.
		Icon[] icons = new Icon[] {
			FirebirdIconFactory.getInstance().getIcon("firebirdSmall"),
			FirebirdIconFactory.getInstance().getIcon("firebird"),
			FirebirdIconFactory.getInstance().getIcon("firebirdLarge")
		};
		this.connectorInfo =
		new DefaultConnectorInfo(FirebirdResources.getInstance().getText("FirebirdConnector.connectorName"),
                                 FirebirdResources.getInstance().getText("FirebirdConnector.connectorDescription"),
                                 driverInfos,
                                 icons);
	}


	public ConnectorInfo getConnectorInfo()
	{
		return connectorInfo;
	}


	public Connector createConnector(Environment environment, ConnectorConfiguration connectorConfig) throws DriverClassNotFoundException, ClassNotFoundException, InvalidConnectorConfigurationException
	{
		// The configuration must be a FirebirdConnectorConfiguration or the cast throws
		// ClassCastException. The FirebirdConnector constructor then checks that the driver class
		// is available.
		return new FirebirdConnector(environment, (FirebirdConnectorConfiguration) connectorConfig, driverInfo.getDriverClassName());
	}


	public ConnectorPlugin createConnectorPlugin(Environment environment)
	{
		return new FirebirdConnectorPlugin(environment, this, lcCtypeList);
	}


	public ConnectorConfiguration createConnectorConfiguration()
	{
		// A configuration built this way has a null name, host, port and database and an empty
		// info set until read fills them.
		return new FirebirdConnectorConfiguration(this);
	}

}
