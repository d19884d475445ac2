package com.prirodor.sqldeveloper.odbcprovider.connector;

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
import com.prirodor.sqldeveloper.odbcprovider.ODBCDefinitionsMap;
import com.prirodor.sqldeveloper.odbcprovider.ODBCResources;

import java.util.List;

/**
 * Factory for creating ODBC connectors.
 */
public class ODBCConnectorFactory implements ConnectorFactory {

  /**
   * Name of driver class for using together with ODBC/JDBC bridge.
   */
  private final String driverClassName;

  /**
   * URL Template for helding the DSN.
   */
  private final String url;

  /**
   * The list of DSN names, which must be excluded from connection selection.
   */
  private final List dsnExcludes;

  /**
   * The connector info.
   */
  private final ConnectorInfo connectorInfo;

  /**
   * Constructor.
   *
   * @throws ClassLoaderFactoryException
   *          If '{@code Driver}' or '{@code Url}' can not be found in the resource map.
   */
  public ODBCConnectorFactory() throws ClassLoaderFactoryException {
    driverClassName = (String) ODBCDefinitionsMap.getInstance().get("Driver");
    if (driverClassName == null) {
      throw new ClassLoaderFactoryException("'Driver' must be defined.");
    }
    url = (String) ODBCDefinitionsMap.getInstance().get("Url");
    if (url == null) {
      throw new ClassLoaderFactoryException("'Url' must be defined.");
    }

    // read exclude DSNs
    dsnExcludes = ODBCDefinitionsMap.getInstance().getList("DsnExclude");

    // next basic information about the connector
    final ConnectorDriverInfo[] driverInfos = new ConnectorDriverInfo[1];
    driverInfos[0] = new DefaultConnectorDriverInfo(driverClassName,
        "ODBC/JDBC Bridge Driver", "Sun Microsystems, Inc.",
        "http://java.sun.com/");
    connectorInfo = new DefaultConnectorInfo(
        ODBCResources.getInstance().getText("ODBCConnector.connectorName"),
        ODBCResources.getInstance().getText("ODBCConnector.connectorDescription"),
        driverInfos, null);
  }

  /**
   * {@inheritDoc}
   */
  public ConnectorInfo getConnectorInfo() {

    return this.connectorInfo;
  }

  /**
   * {@inheritDoc}
   */
  public Connector createConnector(
      final Environment environment, final ConnectorConfiguration connectorConfiguration)
      throws DriverClassNotFoundException, ClassNotFoundException, InvalidConnectorConfigurationException {
    return new ODBCConnector(environment,
        (ODBCConnectorConfiguration) connectorConfiguration, driverClassName, url);
  }

  /**
   * {@inheritDoc}
   */
  public ConnectorPlugin createConnectorPlugin(final Environment environment) {

    return new ODBCConnectorPlugin(environment, this, dsnExcludes);
  }

  /**
   * {@inheritDoc}
   */
  public ConnectorConfiguration createConnectorConfiguration() {

    return new ODBCConnectorConfiguration(this);
  }

}
