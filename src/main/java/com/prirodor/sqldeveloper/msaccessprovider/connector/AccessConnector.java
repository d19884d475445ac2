/*
 * Wraps an Access connector configuration, a driver class name and a URL template into a connector
 * that opens JDBC connections through the environment's driver context. The constructor checks the
 * driver class before anything else can use the object, so a connector is only built when that
 * driver is available. createConnection fills the template with the configured database file and
 * passes the configuration's info properties along.
 */
package com.prirodor.sqldeveloper.msaccessprovider.connector;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.connector.AbstractConnector;
import com.prirodor.sqldeveloper.base.connector.InvalidConnectorConfigurationException;
import com.prirodor.sqldeveloper.base.driver.DriverClassNotFoundException;
import com.prirodor.util.Strings;

import java.sql.Connection;
import java.sql.SQLException;

public class AccessConnector extends AbstractConnector {

  private final String driverClassName;
  private final String url;

  public AccessConnector(final Environment environment, final AccessConnectorConfiguration connectorConfiguration, final String driverClassName, final String url)
      throws DriverClassNotFoundException, ClassNotFoundException, InvalidConnectorConfigurationException {
    super(environment, connectorConfiguration);
    this.driverClassName = driverClassName;
    this.url = url;

    // Failing here makes a missing driver show up when the connector is created rather than at the
    // first connection attempt.
    if (getEnvironment().getDriverContext().isDriverAvailable(this.driverClassName) == false) {
      throw new DriverClassNotFoundException("Class '" + this.driverClassName + "' not found.", this.driverClassName);
    }
  }

  public Connection createConnection() throws SQLException {
    final AccessConnectorConfiguration connectorConfiguration = (AccessConnectorConfiguration) getConnectorConfiguration();
    
    try {
      // the URL template holds a "<dbq>" placeholder for the database file
      return getEnvironment().getDriverContext().getConnection(driverClassName, Strings.replace(url, "<dbq>", connectorConfiguration.getDBQ()), connectorConfiguration.getInfo());
    } catch (ClassNotFoundException exception) {
      // Callers see only SQLException. The message is carried over, but the original exception is
      // not attached as the cause.
      throw new SQLException(exception.getMessage());
    }
  }
}
