package com.prirodor.sqldeveloper.oracleprovider.connector;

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
import com.prirodor.sqldeveloper.oracleprovider.OracleDefinitionsMap;
import com.prirodor.sqldeveloper.oracleprovider.OracleResources;

/**
 * Oracle connector factory. Used to create an Oracle connector.
 */

public class OracleConnectorFactory implements ConnectorFactory
{
  /**
   * Driver class name.
   */
  private final String driverClassName;

  /**
   * <i>"Url.hostPortSid"</i> definition.
   */
  private final String hostPortSidUrl;

  /**
   * <i>"Url.hostPortServiceName"</i> definition.
   */
  private final String hostPortServiceNameUrl;

  /**
   * <i>"Url.serviceDefinition"</i> definition.
   */
  private final String serviceDefinitionUrl;

  /**
   * <i>"Url.netService"</i> definition.
   */
  private final String netServiceUrl;

  /**
   * Connector information.
   */
  private final ConnectorInfo connectorInfo;


  /**
   * Creates a new Oracle connector factory.
   * @throws ClassLoaderFactoryException Class loader factory exception
   */

  public OracleConnectorFactory()
      throws ClassLoaderFactoryException
  {
    // read driver class name
    this.driverClassName = (String) OracleDefinitionsMap.getInstance().get("Driver");
    if (this.driverClassName == null)
    {
      throw new ClassLoaderFactoryException("'Driver' must be defined.");
    }
    // read host port sid url
    this.hostPortSidUrl = (String) OracleDefinitionsMap.getInstance().get("Url.hostPortSid");
    if (this.hostPortSidUrl == null)
    {
      throw new ClassLoaderFactoryException("'Url.hostPortSid' must be defined.");
    }
    // read host port service name url
    this.hostPortServiceNameUrl = (String) OracleDefinitionsMap.getInstance().get("Url.hostPortServiceName");
    if (this.hostPortServiceNameUrl == null)
    {
      throw new ClassLoaderFactoryException("'Url.hostPortServiceName' must be defined.");
    }
    // read service definition url
    this.serviceDefinitionUrl = (String) OracleDefinitionsMap.getInstance().get("Url.serviceDefinition");
    if (this.serviceDefinitionUrl == null)
    {
      throw new ClassLoaderFactoryException("'Url.serviceDefinition' must be defined.");
    }
    // read net service url
    this.netServiceUrl = (String) OracleDefinitionsMap.getInstance().get("Url.netService");
    if (this.netServiceUrl == null)
    {
      throw new ClassLoaderFactoryException("'Url.netService' must be defined.");
    }
    // create connector information
    final ConnectorDriverInfo[] connectorDriverInfos = new ConnectorDriverInfo[]
      {
        new DefaultConnectorDriverInfo(this.driverClassName,
          "Oracle Thin/OCI JDBC Driver",
          "Oracle Corporation",
          "http://www.oracle.com/")
      };
    this.connectorInfo = new DefaultConnectorInfo(OracleResources.getInstance().getText("OracleConnector.connectorName"),
      OracleResources.getInstance().getText("OracleConnector.connectorDescription"),
      connectorDriverInfos,
      null);
  }


  /**
   * Returns Oracle connector information.
   * @return connector information
   */

  public ConnectorInfo getConnectorInfo()
  {
    return this.connectorInfo;
  }


  /**
   * Create Oracle connector.
   * @param environment environment
   * @param connectorConfiguration connector configuration
   * @return connector
   * @throws DriverClassNotFoundException Driver class not found
   * @throws ClassNotFoundException Driver class not found
   * @throws InvalidConnectorConfigurationException Invalid connector configuration
   */

  public Connector createConnector(final Environment environment, final ConnectorConfiguration connectorConfiguration)
    throws DriverClassNotFoundException, ClassNotFoundException, InvalidConnectorConfigurationException
  {
    return new OracleConnector(environment, (OracleConnectorConfiguration)connectorConfiguration, this.driverClassName,
      this.hostPortServiceNameUrl, this.hostPortSidUrl, this.serviceDefinitionUrl, this.netServiceUrl);
  }


  /**
   * Create Oracle connector plugin.
   * @param environment environment
   * @return connector plugin
   */

  public ConnectorPlugin createConnectorPlugin(final Environment environment)
  {
    return new OracleConnectorPlugin(environment, this);
  }


  /**
   * Returns empty Oracle connector configuration.
   * @return connector configuration
   */

  public ConnectorConfiguration createConnectorConfiguration()
  {
    return new OracleConnectorConfiguration(this);
  }
}
