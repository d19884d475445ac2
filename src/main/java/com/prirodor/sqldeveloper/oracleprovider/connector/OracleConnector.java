/*
 * Builds a JDBC URL for an Oracle connection and opens connections with it. The constructor picks
 * one of four URL templates by the configuration's connection identifier type and fills its
 * placeholders from the configuration; the net service type first loads the tnsnames file through
 * NetServiceListModel and uses the named entry's definition. After the URL is fixed the
 * constructor checks that the driver class is available, so a built connector always has a URL and
 * a known driver. createConnection then hands the driver name, URL and the configuration's info
 * properties to the driver context.
 */
package com.prirodor.sqldeveloper.oracleprovider.connector;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.connector.AbstractConnector;
import com.prirodor.sqldeveloper.base.connector.InvalidConnectorConfigurationException;
import com.prirodor.sqldeveloper.base.driver.DriverClassNotFoundException;
import com.prirodor.util.Strings;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;

/**
 * Oracle connector. Retrieves a database connection to an Oracle database server.
 */

public class OracleConnector extends AbstractConnector
{
  /**
   * Driver class name.
   */
  private final String driverClassName;

  /**
   * URL.
   */
  private final String url;


  /**
   * Creates new Oracle connector.
   * @param environment environment
   * @param connectorConfiguration connector configuration
   * @param driverClassName driver class name
   * @param hostPortServiceNameUrl <i>"Url.hostPortServiceName"</i> definition
   * @param serviceDefinitionUrl <i>"Url.serviceDefinition"</i> definition
   * @param netServiceUrl <i>"Url.netService"</i> definition
   * @param hostPortSidUrl <i>"Url.hostPortSid"</i> definition
   * @throws DriverClassNotFoundException Driver class not found
   * @throws ClassNotFoundException Driver class not found
   * @throws InvalidConnectorConfigurationException Invalid connector configuration
   */

  public OracleConnector(final Environment environment, final OracleConnectorConfiguration connectorConfiguration,
    final String driverClassName, final String hostPortServiceNameUrl, final String hostPortSidUrl,
    final String serviceDefinitionUrl, final String netServiceUrl)
    throws DriverClassNotFoundException, ClassNotFoundException, InvalidConnectorConfigurationException
{
  super(environment, connectorConfiguration);
  this.driverClassName = driverClassName;
  // construct URL
  String u = null;
  // Each placeholder is substituted in turn, e.g. a template containing "<host>:<port>" with host
  // "db1" and port 1521 becomes "db1:1521".
  if (connectorConfiguration.getCit() == OracleConnectorConfiguration.HOST_PORT_SERVICE_NAME_CIT)
  {
    u = Strings.replace(hostPortServiceNameUrl, "<driverType>", connectorConfiguration.getDriverType());
    u = Strings.replace(u, "<host>", connectorConfiguration.getHost());
    u = Strings.replace(u, "<port>", connectorConfiguration.getPort().toString());
    u = Strings.replace(u, "<serviceName>", connectorConfiguration.getService());
  }
  else if (connectorConfiguration.getCit() == OracleConnectorConfiguration.HOST_PORT_SID_CIT)
  {
    u = Strings.replace(hostPortSidUrl, "<driverType>", connectorConfiguration.getDriverType());
    u = Strings.replace(u, "<host>", connectorConfiguration.getHost());
    u = Strings.replace(u, "<port>", connectorConfiguration.getPort().toString());
    // For this type the configuration's service field holds the SID rather than a service name.
    u = Strings.replace(u, "<sid>", connectorConfiguration.getService());
  }
  else if (connectorConfiguration.getCit() == OracleConnectorConfiguration.SERVICE_DEFINITION_CIT)
  {
    u = Strings.replace(serviceDefinitionUrl, "<driverType>", connectorConfiguration.getDriverType());
    u = Strings.replace(u, "<serviceDefinition>", connectorConfiguration.getServiceDefinition());
  }
  else if (connectorConfiguration.getCit() == OracleConnectorConfiguration.NET_SERVICE_CIT)
  {
    String netServiceDefinition = null;
    // The tnsnames path comes from preferences, not from this configuration, so every connector
    // reads the same file.
    final NetServiceListModel model = new NetServiceListModel(getEnvironment());
    try
    {
      model.loadNetServices();
    }
    catch (final TnsNamesParser.TNSNamesFormatException e)
    {
      // Parse and I/O failures are reported as a configuration error, so callers handle one
      // exception type.
      throw new InvalidConnectorConfigurationException(e);
    }
    catch (final IOException e)
    {
      throw new InvalidConnectorConfigurationException(e);
    }
    final String netServiceName = connectorConfiguration.getNetServiceName();
    if (netServiceName != null)
    {
      final NetServiceEntry entry = model.findEntry(netServiceName);
      if (entry != null)
      {
        netServiceDefinition = entry.getDefinition();
      }
    }
    // Reached both when no name is configured and when the file has no such entry; a null name
    // shows as 'null' in the message.
    if (netServiceDefinition == null)
    {
      throw new InvalidConnectorConfigurationException("net service definition '" + netServiceName + "' not found");
    }
    u = Strings.replace(netServiceUrl, "<driverType>", connectorConfiguration.getDriverType());
    u = Strings.replace(u, "<netService>", netServiceDefinition);
  }
  else
  {
    // Only the four type constants are accepted here.
    throw new IllegalStateException("unknown cit " + connectorConfiguration.getCit() + " in configuration");
  }
  // The URL is fixed before the driver check, so an invalid configuration is reported ahead of a
  // missing driver.
  this.url = u;
  // check driver availability
  if (!getEnvironment().getDriverContext().isDriverAvailable(this.driverClassName))
  {
    throw new DriverClassNotFoundException("Class '" + this.driverClassName + "' not found.", this.driverClassName);
  }
}


  /**
   * Creates a new database connection.
   * @return database connection
   * @throws SQLException SQL exception
   */

  public Connection createConnection()
    throws SQLException
  {
    // The cast holds because the constructor only accepts an OracleConnectorConfiguration.
    final OracleConnectorConfiguration connectorConfiguration = (OracleConnectorConfiguration)getConnectorConfiguration();
    try
    {
      return getEnvironment().getDriverContext().getConnection(this.driverClassName, this.url, connectorConfiguration.getInfo());
    }
    catch (final ClassNotFoundException e)
    {
      // Only the message is kept; the original exception is not attached as the cause.
      throw new SQLException(e.getMessage());
    }
  }
}
