/*
 * Serves the host application as the provider for PointBase connections. The constructor reads the
 * driver class name and URL template from PointBaseDefinitionsMap and builds a ConnectorInfo from
 * localized texts, one driver entry and three icons. The factory then passes that driver name and
 * template to each PointBaseConnector it creates. It also produces the blank configuration and the
 * Swing editing plugin, both tied back to this factory.
 */
package com.prirodor.sqldeveloper.pointbaseprovider.connector;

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
import com.prirodor.sqldeveloper.pointbaseprovider.PointBaseDefinitionsMap;
import com.prirodor.sqldeveloper.pointbaseprovider.PointBaseIconFactory;
import com.prirodor.sqldeveloper.pointbaseprovider.PointBaseResources;

import javax.swing.Icon;

public class PointBaseConnectorFactory 
		implements ConnectorFactory 
{
	private final String driverClassName;
	private final String url;
	private final ConnectorInfo connectorInfo;

	public PointBaseConnectorFactory() 
		throws ClassLoaderFactoryException
	{
		// Both definitions are required, so a missing "Driver" or "Url" makes construction fail
		// and no factory exists without them.
		driverClassName = (String)PointBaseDefinitionsMap.getInstance().get("Driver");
		if (driverClassName == null)
			throw new ClassLoaderFactoryException("'Driver' must be defined.");
		url = (String)PointBaseDefinitionsMap.getInstance().get("Url");
		if (url == null)
			throw new ClassLoaderFactoryException("'Url' must be defined.");
		// Lists exactly one driver, the same class every connector from this factory loads.
		ConnectorDriverInfo[] connectorDriverInfos = {
			new DefaultConnectorDriverInfo(
				driverClassName,
				"PointBase Driver",
				"PointBase, Inc",
				"http://www.pointbase.com/")
		};
		// The icons are looked up by key in small, normal and large order and handed to
		// DefaultConnectorInfo in that order.
		Icon[] icons = {
			PointBaseIconFactory.getInstance().getIcon("pointBaseSmall"), 
			PointBaseIconFactory.getInstance().getIcon("pointBase"), 
			PointBaseIconFactory.getInstance().getIcon("pointBaseLarge")
		};
		connectorInfo = new DefaultConnectorInfo(
			PointBaseResources.getInstance().getText("PointBaseConnector.connectorName"),
			PointBaseResources.getInstance().getText("PointBaseConnector.connectorDescription"),
			connectorDriverInfos, icons);
	}

	public ConnectorInfo getConnectorInfo()
	{
		return connectorInfo;
	}

	public Connector createConnector(
		Environment environment,
		ConnectorConfiguration connectorConfiguration)
		throws 
			DriverClassNotFoundException,
			ClassNotFoundException,
			InvalidConnectorConfigurationException
	{
		// The configuration must be a PointBaseConnectorConfiguration, such as one from
		// createConnectorConfiguration or the plugin. Any other type throws ClassCastException
		// here, before the driver check runs.
		return new PointBaseConnector(environment, (PointBaseConnectorConfiguration)connectorConfiguration, driverClassName, url);
	}

	public ConnectorPlugin createConnectorPlugin(
		Environment environment) 
	{
		return new PointBaseConnectorPlugin(environment, this);
	}

	public ConnectorConfiguration createConnectorConfiguration()
	{
		// The configuration starts blank with a null name, so it must be filled by read before it
		// is displayed or written.
		return new PointBaseConnectorConfiguration(this);
	}
}
