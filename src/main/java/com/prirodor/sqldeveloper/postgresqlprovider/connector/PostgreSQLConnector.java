/*
 * Opens JDBC connections to a PostgreSQL server through the environment's driver context. The
 * constructor checks that the given driver class is available and throws if it is not. Each later
 * createConnection call fills the host, port and database of the current configuration into the
 * URL template. It then asks the driver context for a connection, handing over the configuration's
 * extra properties.
 */
package com.prirodor.sqldeveloper.postgresqlprovider.connector;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.connector.AbstractConnector;
import com.prirodor.sqldeveloper.base.connector.InvalidConnectorConfigurationException;
import com.prirodor.sqldeveloper.base.driver.DriverClassNotFoundException;
import com.prirodor.util.Strings;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * PostgreSQL default connector.
 */
public class PostgreSQLConnector extends AbstractConnector
{
  private final String driverClassName;
  private final String url;



  public PostgreSQLConnector (
    Environment environment,
    PostgreSQLConnectorConfiguration connectorConfiguration, 
    String driverClassName, String url)
    throws DriverClassNotFoundException, ClassNotFoundException, InvalidConnectorConfigurationException
  {
    super(environment, connectorConfiguration);

    this.driverClassName = driverClassName;
    this.url = url;

    // Checking here means a missing driver is reported when the connector is created, not on the
    // first connection attempt.
    if (!this.getEnvironment().getDriverContext().isDriverAvailable(this.driverClassName))
    {
      throw new DriverClassNotFoundException("Class '" + this.driverClassName + "' not found.", this.driverClassName);
    }
  }



  public Connection createConnection ()
    throws SQLException
  {
    PostgreSQLConnectorConfiguration configuration = 
      (PostgreSQLConnectorConfiguration) this.getConnectorConfiguration();
    
    try
    {
      // Substitution works on a local copy, so the stored template keeps its placeholders and
      // every call starts afresh from the current configuration.
      String tempUrl = this.url;

      tempUrl = Strings.replace(tempUrl, "<host>", configuration.getHost());
      // getPort() is dereferenced here, so the configuration must carry a port. For example, host
      // "db", port 5432 and database "sales" turn "<host>:<port>/<database>" into "db:5432/sales".
      tempUrl = Strings.replace(tempUrl, "<port>", configuration.getPort().toString());
      tempUrl = Strings.replace(tempUrl, "<database>", configuration.getDatabase());
      
      return this.getEnvironment().getDriverContext().getConnection(
        this.driverClassName, tempUrl, configuration.getInfo());
    }
    catch (ClassNotFoundException ex)
    {
      // Rewrapped so callers only need to handle SQLException; just the message is carried over,
      // not the original exception.
      throw new SQLException(ex.getMessage());
    }
  }

}

// end of com.prirodor.sqldeveloper.postgresqlprovider.connector.PostgreSQLConnector
