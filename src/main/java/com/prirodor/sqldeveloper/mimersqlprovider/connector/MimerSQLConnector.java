/*
 * Opens JDBC connections for one saved configuration, using a driver class name and URL supplied
 * by the factory. The constructor checks up front that the driver can be loaded. Each
 * createConnection call then asks the environment's driver context for a new connection, passing
 * the configuration's properties.
 */
package com.prirodor.sqldeveloper.mimersqlprovider.connector;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.connector.AbstractConnector;
import com.prirodor.sqldeveloper.base.connector.InvalidConnectorConfigurationException;
import com.prirodor.sqldeveloper.base.driver.DriverClassNotFoundException;

import java.sql.Connection;
import java.sql.SQLException;

public class MimerSQLConnector extends AbstractConnector {
  private final String driverClassName;
  private final String url;

  public MimerSQLConnector(Environment environment, MimerSQLConnectorConfiguration connectorConfiguration, String driverClassName, String url) throws DriverClassNotFoundException, ClassNotFoundException, InvalidConnectorConfigurationException {
    super(environment, connectorConfiguration);
    this.driverClassName = driverClassName;
    this.url = url;
    // Fails when the connector is created rather than at first connect, so a missing driver class
    // shows up as soon as the configuration is used.
    if (!getEnvironment().getDriverContext().isDriverAvailable(this.driverClassName))
      throw new DriverClassNotFoundException(new StringBuffer().append("Class '").append(this.driverClassName).append("' not found.").toString(), this.driverClassName);
  }

  public Connection createConnection() throws SQLException {
    MimerSQLConnectorConfiguration connectorConfiguration = (MimerSQLConnectorConfiguration)getConnectorConfiguration();
    try {
      // Host, port, database, user and password reach the driver only through the properties from
      // getInfo(); the URL itself is fixed for all configurations.
      return getEnvironment().getDriverContext().getConnection(driverClassName, url, connectorConfiguration.getInfo());
    }
    catch (ClassNotFoundException e) {
      // Only the message is kept when the exception is rewrapped, so callers see a plain
      // SQLException without the original cause.
      throw new SQLException(e.getMessage());
    }
  }
}
