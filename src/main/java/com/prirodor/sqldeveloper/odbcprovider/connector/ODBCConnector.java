package com.prirodor.sqldeveloper.odbcprovider.connector;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.connector.AbstractConnector;
import com.prirodor.sqldeveloper.base.connector.InvalidConnectorConfigurationException;
import com.prirodor.sqldeveloper.base.driver.DriverClassNotFoundException;
import com.prirodor.util.Strings;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * ODBC connector.
 */
public class ODBCConnector extends AbstractConnector {
  /**
   * Name of driver class for using together with ODBC/JDBC bridge.
   */
  private final String driverClassName;

  /**
   * URL Template for helding the DSN.
   */
  private final String urlTemplate;

  /**
   * Constructor.
   *
   * @param eenvironment
   *        The environment.
   * @param connectorConfiguration
   *        The connector configuration.
   * @param eDriverClassName
   *        Name of driver class for using together with ODBC/JDBC bridge.
   * @param eUrlTemplate
   *        URL Template for helding the DSN.
   * @throws DriverClassNotFoundException
   *         If a driver can not be loaded.
   * @throws ClassNotFoundException
   *         If a class can not be found.
   * @throws InvalidConnectorConfigurationException
   *         If the configuration is invalid.
   */
  public ODBCConnector(final Environment eenvironment,
      final ODBCConnectorConfiguration connectorConfiguration,
      final String eDriverClassName, final String eUrlTemplate)
      throws DriverClassNotFoundException, ClassNotFoundException,
      InvalidConnectorConfigurationException {

    super(eenvironment, connectorConfiguration);
    driverClassName = eDriverClassName;
    urlTemplate = eUrlTemplate;
    if (!getEnvironment().getDriverContext().isDriverAvailable(driverClassName)) {
      throw new DriverClassNotFoundException("Class '" + driverClassName
          + "' not found.", driverClassName);
    }
  }

  /**
   * {@inheritDoc}
   */
  public Connection createConnection() throws SQLException {

    final ODBCConnectorConfiguration connectorConfiguration =
        (ODBCConnectorConfiguration) getConnectorConfiguration();

    try {
      return getEnvironment().getDriverContext().getConnection(
          driverClassName,
          Strings.replace(urlTemplate, "<dsn>",
              connectorConfiguration.getDSN()),
          connectorConfiguration.getInfo());
    } catch (ClassNotFoundException ex) {
      throw new SQLException(ex.getMessage());
    }
  }

}
