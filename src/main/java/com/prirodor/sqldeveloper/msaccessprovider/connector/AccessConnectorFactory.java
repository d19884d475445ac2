/*
 * Builds the Access connector pieces from the provider's definitions map. The "Driver" entry is
 * split as a comma-separated line with double-quote quoting and must yield exactly four tokens for
 * the driver info. The "Url" entry supplies the connection URL template. Both are read once in the
 * constructor, which throws ClassLoaderFactoryException if either is malformed or absent. After
 * that the factory hands out connectors bound to that driver class and URL, blank configurations,
 * and editor plugins that all refer back to it.
 */
package com.prirodor.sqldeveloper.msaccessprovider.connector;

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
import com.prirodor.sqldeveloper.msaccessprovider.AccessDefinitionsMap;
import com.prirodor.sqldeveloper.msaccessprovider.AccessIconFactory;
import com.prirodor.sqldeveloper.msaccessprovider.AccessResources;

import javax.swing.Icon;

public class AccessConnectorFactory implements ConnectorFactory {

  private final ConnectorDriverInfo driverInfo;
  private final String url;
  private final ConnectorInfo connectorInfo;

  public AccessConnectorFactory() throws ClassLoaderFactoryException {
    final CSVTokenizer tokenizer = new CSVTokenizer(',', '\"');
    // Example: a definition with four comma-separated fields gives tokens[0] to tokens[3], passed
    // in that order to DefaultConnectorDriverInfo. Three or five fields abort construction.
    final String[] tokens = tokenizer.tokenize((String) AccessDefinitionsMap.getInstance().get("Driver"));

    if (tokens.length != 4) {
      throw new ClassLoaderFactoryException("'Driver' must be defined correctly.");
    }

    driverInfo = new DefaultConnectorDriverInfo(tokens[0], tokens[1], tokens[2], tokens[3]);

    // Kept as an unfilled template; AccessConnector substitutes the database path each time it
    // opens a connection.
    url = (String) AccessDefinitionsMap.getInstance().get("Url");

    if (url == null) {
      throw new ClassLoaderFactoryException("'Url' must be defined.");
    }

    final ConnectorDriverInfo[] driverInfos = new ConnectorDriverInfo[] { driverInfo };
    // Three icons in the order small, regular, large.
    final Icon[] icons = new Icon[] { AccessIconFactory.getInstance().getIcon("accessSmall"), AccessIconFactory.getInstance().getIcon("access"), AccessIconFactory.getInstance().getIcon("accessLarge") };

    connectorInfo = new DefaultConnectorInfo(AccessResources.getInstance().getText("AccessConnector.connectorName"), AccessResources.getInstance().getText("AccessConnector.connectorDescription"), driverInfos, icons);

  }

  public ConnectorInfo getConnectorInfo() {
    return connectorInfo;
  }

  public Connector createConnector(final Environment environment, final ConnectorConfiguration connectorConfiguration) throws DriverClassNotFoundException, ClassNotFoundException, InvalidConnectorConfigurationException {
    // The cast expects a configuration produced by this factory or its plugin; any other
    // ConnectorConfiguration type raises ClassCastException here.
    return new AccessConnector(environment, (AccessConnectorConfiguration) connectorConfiguration, driverInfo.getDriverClassName(), url);
  }

  public ConnectorPlugin createConnectorPlugin(final Environment environment) {
    return new AccessConnectorPlugin(environment, this);
  }

  public ConnectorConfiguration createConnectorConfiguration() {
    // Starts with no name or database path; the caller fills it, for example through read.
    return new AccessConnectorConfiguration(this);
  }
}
