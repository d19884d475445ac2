/*
 * Builds the MySQL parts the application asks for: descriptive connector info, an editing panel,
 * empty configurations and live connectors. The driver class name and URL template come from the
 * MySQLDefinitionsMap entries "Driver" and "Url" and are checked once, at construction. Every
 * connector made later gets that same pair. The URL is handed on as a template, and MySQLConnector
 * fills in its <host>, <port> and <database> markers for each connection.
 */
package com.prirodor.sqldeveloper.mysqlprovider.connector;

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
import com.prirodor.sqldeveloper.mysqlprovider.MySQLDefinitionsMap;
import com.prirodor.sqldeveloper.mysqlprovider.MySQLIconFactory;
import com.prirodor.sqldeveloper.mysqlprovider.MySQLResources;

import javax.swing.Icon;

/**
 * A SQL Developer connector factory
 * for a JDBC MySQL database connection.
 */
public class MySQLConnectorFactory implements ConnectorFactory {

  // Private data.

  private final String driverClassName = (String) MySQLDefinitionsMap.getInstance().get("Driver");
  private final String url;
  private final ConnectorInfo connectorInfo;

  // Constructors.

  public MySQLConnectorFactory()
     throws ClassLoaderFactoryException {

    // The field initializer above has already run by this point. A missing "Driver" entry
    // therefore shows up here as null and stops construction before any info is built.
    if( driverClassName == null) {
      throw new ClassLoaderFactoryException("'Driver' must be defined.");
    }
    url = (String) MySQLDefinitionsMap.getInstance().get("Url");
    if( url == null) {
      throw new ClassLoaderFactoryException("'Url' must be defined.");
    }

    // Exactly one driver is described, and its class name is the one read from the definitions
    // map.
    ConnectorDriverInfo[] connectorDriverInfoArray = {
        new DefaultConnectorDriverInfo(
            driverClassName,
            "MySQL Connector/J Driver",
            "MySQL AB",
            "http://www.mysql.com/"
          )
      };
    Icon[] connectorIcons = {
        MySQLIconFactory.getInstance().getIcon("mySqlSmall"),
        MySQLIconFactory.getInstance().getIcon("mySql"),
        MySQLIconFactory.getInstance().getIcon("mySqlLarge")
      };

    // The display name and description are looked up in MySQLResources by key, so the shown text
    // does not live in this class.
    connectorInfo = new DefaultConnectorInfo(
        MySQLResources.getInstance().getText("MySQLConnector.connectorName"),
        MySQLResources.getInstance().getText("MySQLConnector.connectorDescription"),
        connectorDriverInfoArray,
        connectorIcons
      );

  }

  // Super interface
  // [ConnectorFactory]

  /**
   * {@inheritDoc}
   */
  public ConnectorInfo getConnectorInfo() {
    return connectorInfo;
  }

  /**
   * {@inheritDoc}
   */
  public Connector createConnector(Environment environment,
                                   ConnectorConfiguration connectorConfiguration)
      throws DriverClassNotFoundException, ClassNotFoundException, InvalidConnectorConfigurationException {
    // The configuration must be a MySQLConnectorConfiguration; any other type fails with a
    // ClassCastException before a connector exists. The MySQLConnector constructor then throws
    // DriverClassNotFoundException if the driver class is not available.
    return new MySQLConnector(
        environment,
        (MySQLConnectorConfiguration) connectorConfiguration,
        driverClassName,
        url
      );
  }

  /**
   * {@inheritDoc}
   */
  public ConnectorPlugin createConnectorPlugin(Environment environment) {
    // Each call makes a new panel bound to this factory, so configurations built by that panel
    // point back here.
    return new MySQLConnectorPlugin(
        environment,
        this
      );
  }

  /**
   * {@inheritDoc}
   */
  public ConnectorConfiguration createConnectorConfiguration() {
    // The result has null name, host, port and database and empty properties, until read or the
    // editing panel fills them in.
    return new MySQLConnectorConfiguration(this);
  }

}
