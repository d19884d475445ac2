package com.prirodor.sqldeveloper.mysqlprovider.connector;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.connector.AbstractConnector;
import com.prirodor.sqldeveloper.base.connector.InvalidConnectorConfigurationException;
import com.prirodor.sqldeveloper.base.driver.DriverClassNotFoundException;
import com.prirodor.util.Strings;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * A SQL Developer connector
 * for a standard MySQL JDBC database connection.
 */
public class MySQLConnector extends AbstractConnector {

  // Private data.

  private final String driverClassName;
  private final String urlTemplate;

  // Constructors.

  public MySQLConnector(Environment environment,
                        MySQLConnectorConfiguration configuration,
                        String driverClassName,
                        String urlTemplate)
      throws DriverClassNotFoundException, ClassNotFoundException, InvalidConnectorConfigurationException {

    super(environment, configuration);

    this.driverClassName = driverClassName;
    this.urlTemplate = urlTemplate;

    // Check if we can load the JDBC driver.

    if (!getEnvironment().getDriverContext().isDriverAvailable(this.driverClassName)) {
      throw new DriverClassNotFoundException("Class '" + this.driverClassName + "' not found.", this.driverClassName);
    }

  }

  // Super interface
  // [Connector]

  /**
   * Creates a new JDBC Connection.
   *
   * @return the Connection instance
   * @throws java.sql.SQLException if instantiating the connection fails
   */
  public Connection createConnection()
      throws SQLException {

    MySQLConnectorConfiguration connectorConfiguration = (MySQLConnectorConfiguration) getConnectorConfiguration();

    try {
      String url = urlTemplate;
      url = Strings.replace(url, "<host>", connectorConfiguration.getHost());
      url = Strings.replace(url, "<port>", connectorConfiguration.getPort() == null ? "" : connectorConfiguration.getPort().toString());
      url = Strings.replace(url, "<database>", connectorConfiguration.getDatabase());


      return getEnvironment().getDriverContext().
          getConnection(driverClassName, url, connectorConfiguration.getInfo());
    } catch (ClassNotFoundException e) {
      // the driver class was already checked in the constructor
      throw new SQLException(e.getMessage());
    }

  }

}
