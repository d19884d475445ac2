/*
 * Describes the connector type to the host application and creates its parts. The constructor
 * reads the driver class name and URL from the definitions map and builds the descriptive info
 * shown to the user once. createConnectorPlugin makes the entry form, createConnectorConfiguration
 * makes an empty configuration, and createConnector builds a connector from a filled
 * configuration. Every connector made by this factory shares the same driver class and URL.
 */
package com.prirodor.sqldeveloper.mimersqlprovider.connector;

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
import com.prirodor.sqldeveloper.mimersqlprovider.MimerSQLDefinitionsMap;
import com.prirodor.sqldeveloper.mimersqlprovider.MimerSQLIconFactory;
import com.prirodor.sqldeveloper.mimersqlprovider.MimerSQLResources;

import javax.swing.Icon;

public class MimerSQLConnectorFactory implements ConnectorFactory {
  private final String driverClassName;
  private final String url;
  private final ConnectorInfo connectorInfo;

  public MimerSQLConnectorFactory()
    throws ClassLoaderFactoryException
  {
    driverClassName = (String)MimerSQLDefinitionsMap.getInstance().get("Driver");
    // Both definitions are required; a missing entry stops the factory from being built at all,
    // instead of failing later when a connection is attempted.
    if (driverClassName == null)
      throw new ClassLoaderFactoryException("'Driver' must be defined.");
    url = (String)MimerSQLDefinitionsMap.getInstance().get("Url");
    if (url == null) {
      throw new ClassLoaderFactoryException("'Url' must be defined.");
    }

    // Only one driver is listed, and its class name is the one read from the definitions map
    // above.
    ConnectorDriverInfo[] connectorDriverInfos = {
      new DefaultConnectorDriverInfo(driverClassName, "Mimer SQL Driver", "Mimer Information Technology AB", "http://www.mimer.com/")
    };
    connectorInfo = new DefaultConnectorInfo(
      MimerSQLResources.getInstance().getText("MimerSQLConnector.connectorName"), 
      MimerSQLResources.getInstance().getText("MimerSQLConnector.connectorDescription"), 
      connectorDriverInfos, 
      new Icon[] { 
        MimerSQLIconFactory.getInstance().getIcon("mimerSQLSmall"), 
        MimerSQLIconFactory.getInstance().getIcon("mimerSQL"), 
        MimerSQLIconFactory.getInstance().getIcon("mimerSQLLarge") });
  }

  public ConnectorInfo getConnectorInfo()
  {
    return connectorInfo;
  }

  public Connector createConnector(Environment environment, ConnectorConfiguration connectorConfiguration)
    throws DriverClassNotFoundException, ClassNotFoundException, InvalidConnectorConfigurationException
  {
    // The configuration must be the type this factory creates; any other ConnectorConfiguration
    // causes a ClassCastException here.
    return new MimerSQLConnector(environment, (MimerSQLConnectorConfiguration)connectorConfiguration, driverClassName, url);
  }

  public ConnectorPlugin createConnectorPlugin(Environment environment)
  {
    // The plugin gets this factory so the configurations it builds are tied back to it.
    return new MimerSQLConnectorPlugin(environment, this);
  }

  public ConnectorConfiguration createConnectorConfiguration()
  {
    return new MimerSQLConnectorConfiguration(this);
  }
}
