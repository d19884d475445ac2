/*
 * Describes and builds the Mckoi connector. The constructor reads the "Driver" definition and the
 * localized texts once to make fixed driver and connector info. The create methods then make
 * connectors, the settings form and empty configurations, and each gets this factory or its driver
 * class name.
 */
package com.prirodor.sqldeveloper.mckoiprovider.connector;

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
import com.prirodor.sqldeveloper.mckoiprovider.MckoiDefinitionsMap;
import com.prirodor.sqldeveloper.mckoiprovider.MckoiIconFactory;
import com.prirodor.sqldeveloper.mckoiprovider.MckoiResources;

import javax.swing.Icon;

public class MckoiConnectorFactory
  implements ConnectorFactory
{
  private final ConnectorDriverInfo _connectorDriverInfo;
  private final ConnectorInfo _connectorInfo;

  public MckoiConnectorFactory()
    throws ClassLoaderFactoryException
  {
    // "Driver" is split on commas, and double quotes can group a token. It must give exactly four
    // tokens, which go in the same order to DefaultConnectorDriverInfo.
    String[] connectorDriverInfoTokens = new CSVTokenizer(',', '"').tokenize((String)MckoiDefinitionsMap.getInstance().get("Driver"));
    if (connectorDriverInfoTokens.length != 4) {
      throw new ClassLoaderFactoryException("'Driver' must be defined correctly.");
    }
    // createConnector uses only the driver class name from this info.
    _connectorDriverInfo = new DefaultConnectorDriverInfo(connectorDriverInfoTokens[0], connectorDriverInfoTokens[1], connectorDriverInfoTokens[2], connectorDriverInfoTokens[3]);

    // This connector offers exactly one driver.
    ConnectorDriverInfo[] connectorDriverInfos = { _connectorDriverInfo };

    // The icons go in the order small, normal, large, matching the ones MckoiAdapter passes to its
    // base.
    Icon[] icons = { MckoiIconFactory.getInstance().getIcon("mckoiSmall"), MckoiIconFactory.getInstance().getIcon("mckoi"), MckoiIconFactory.getInstance().getIcon("mckoiLarge") };

    _connectorInfo = new DefaultConnectorInfo(MckoiResources.getInstance().getText("MckoiConnector.connectorName"), MckoiResources.getInstance().getText("MckoiConnector.connectorDescription"), connectorDriverInfos, icons);
  }

  public ConnectorInfo getConnectorInfo()
  {
    return _connectorInfo;
  }

  public Connector createConnector(Environment environment, ConnectorConfiguration configuration)
    throws DriverClassNotFoundException, ClassNotFoundException, InvalidConnectorConfigurationException
  {
    // The configuration must be a MckoiConnectorConfiguration, or the cast throws
    // ClassCastException. The MckoiConnector constructor throws DriverClassNotFoundException if
    // the driver is not available.
    return new MckoiConnector(environment, (MckoiConnectorConfiguration)configuration, _connectorDriverInfo.getDriverClassName());
  }

  public ConnectorPlugin createConnectorPlugin(Environment environment)
  {
    // The form gets this factory, and it stores that factory in every configuration it builds.
    return new MckoiConnectorPlugin(environment, this);
  }

  public ConnectorConfiguration createConnectorConfiguration()
  {
    // An empty configuration, ready for read to fill from a stream.
    return new MckoiConnectorConfiguration(this);
  }
}
