/*
 * Creates the PostgreSQL connector, its settings panel and empty configurations from one set of
 * definitions. The constructor reads a driver class name and a URL template from
 * PostgreSQLDefinitionsMap, throwing if either is missing. It also prepares a ConnectorInfo
 * holding the display name, description, driver details and three icons. Each connector it creates
 * receives the same driver class and URL template, and the panels and configurations it creates
 * keep a reference back to this factory.
 */
package com.prirodor.sqldeveloper.postgresqlprovider.connector;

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
import com.prirodor.sqldeveloper.postgresqlprovider.PostgreSQLDefinitionsMap;
import com.prirodor.sqldeveloper.postgresqlprovider.PostgreSQLIconFactory;
import com.prirodor.sqldeveloper.postgresqlprovider.PostgreSQLResources;

import javax.swing.Icon;

/**
 * PostgreSQL connector factory.
 */
public class PostgreSQLConnectorFactory implements ConnectorFactory 
{
  private final String driverClassName;
  private final String url;
  private final ConnectorInfo info;



  public PostgreSQLConnectorFactory ()
    throws ClassLoaderFactoryException
  {
    // read configured driver
    this.driverClassName = (String) PostgreSQLDefinitionsMap.getInstance().get("Driver");
    if (this.driverClassName == null)
    {
      // Failing here guarantees that createConnector never passes a null driver class name or URL
      // template to PostgreSQLConnector.
      throw new ClassLoaderFactoryException("'Driver' must be defined.");
    }  
    
    // read configured URL
    this.url = (String) PostgreSQLDefinitionsMap.getInstance().get("Url" );
    if (this.url == null)
    {
      throw new ClassLoaderFactoryException("'Url' must be defined.");
    }  

    // create connector info
    ConnectorDriverInfo[] driverInfos = 
    {
      new DefaultConnectorDriverInfo(
        this.driverClassName,
        "PostgreSQL Driver",
        "The PostgreSQL Global Development Group",
        "http://jdbc.postgresql.org/"
      )
    };
    // Three icons are passed in the order small, normal, large, as their resource keys name them.
    Icon[] icons = 
    {
      PostgreSQLIconFactory.getInstance().getIcon("postgreSqlSmall"),
      PostgreSQLIconFactory.getInstance().getIcon("postgreSql"),
      PostgreSQLIconFactory.getInstance().getIcon("postgreSqlLarge")
    };
    this.info = new DefaultConnectorInfo(
      PostgreSQLResources.getInstance().getText("PostgreSQLConnector.connectorName"), 
      PostgreSQLResources.getInstance().getText("PostgreSQLConnector.connectorDescription"),
      driverInfos, icons
    );
  }



  public ConnectorInfo getConnectorInfo ()
  {
    return this.info;
  }


  
  public Connector createConnector (
    Environment environment, ConnectorConfiguration connectorConfiguration)
    throws DriverClassNotFoundException, ClassNotFoundException, InvalidConnectorConfigurationException
  {
    // The cast requires a PostgreSQL configuration, such as one from createConnectorConfiguration
    // or from the plugin; any other kind fails with ClassCastException.
    return new PostgreSQLConnector(environment, 
      (PostgreSQLConnectorConfiguration) connectorConfiguration,
      this.driverClassName, this.url);
  }



  public ConnectorPlugin createConnectorPlugin (Environment environment)
  {
    // A new panel is built on each call, so separate callers never share field contents.
    return new PostgreSQLConnectorPlugin(environment, this);
  }



  public ConnectorConfiguration createConnectorConfiguration ()
  {
    // The returned configuration has only an empty info map; its name, host, port and database
    // stay null until read fills them in.
    return new PostgreSQLConnectorConfiguration(this);
  }

}

// end of com.prirodor.sqldeveloper.postgresqlprovider.connector.PostgreSQLConnectorFactory
