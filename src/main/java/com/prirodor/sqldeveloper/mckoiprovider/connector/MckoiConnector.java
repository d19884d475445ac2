/*
 * Opens JDBC connections to a Mckoi server through the environment's driver context. The
 * constructor stores the driver class name and fails at once if that driver is not available.
 * createConnection builds the URL from the configuration each time it is called.
 */
package com.prirodor.sqldeveloper.mckoiprovider.connector;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.connector.AbstractConnector;
import com.prirodor.sqldeveloper.base.connector.InvalidConnectorConfigurationException;
import com.prirodor.sqldeveloper.base.driver.DriverClassNotFoundException;

import java.sql.Connection;
import java.sql.SQLException;

public class MckoiConnector
  extends AbstractConnector
{
  /**
   * The JDBC driver class name, passed in by the connector factory from its driver info.
   */
  private final String _driver;

  public MckoiConnector(Environment environment, MckoiConnectorConfiguration configuration, String driver)
    throws DriverClassNotFoundException, ClassNotFoundException, InvalidConnectorConfigurationException
  {
    super(environment, configuration);

    _driver = driver;

    // Checking here means a bad driver setup fails when the connector is made, not when the first
    // connection is opened.
    if (!getEnvironment().getDriverContext().isDriverAvailable(_driver))
      throw new DriverClassNotFoundException(new StringBuffer().append("Class '").append(_driver).append("' not found.").toString(), _driver);
  }

  public Connection createConnection()
    throws SQLException
  {
    MckoiConnectorConfiguration configuration = (MckoiConnectorConfiguration)getConnectorConfiguration();
    try
    {
      StringBuffer url = new StringBuffer();
      url.append("jdbc:mckoi://");

      // Both a null host and an empty host fall back to localhost.
      if ((configuration.getHost() == null) || (configuration.getHost().length() <= 0))
      {
        url.append("localhost");
      }
      else
      {
        url.append(configuration.getHost());
      }

      // With no port the host is written with no colon.
      if (configuration.getPort() != null) {
        url.append(":").append(configuration.getPort());
      }

      if (configuration.getSchema() != null) {
        url.append("/").append(configuration.getSchema());
      }

      // The info properties, such as user and password, go to the driver with the URL.
      return getEnvironment().getDriverContext().getConnection(_driver, url.toString(), configuration.getInfo());
    }
    catch (ClassNotFoundException e) {
      // Only the message is kept when the ClassNotFoundException becomes an SQLException, because
      // this method is declared to throw SQLException only.
      throw new SQLException(e.getMessage());
    }
  }
}
