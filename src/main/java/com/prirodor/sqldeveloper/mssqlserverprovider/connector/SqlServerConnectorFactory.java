package com.prirodor.sqldeveloper.mssqlserverprovider.connector;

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
import com.prirodor.sqldeveloper.base.util.CSVTokenizer;
import com.prirodor.sqldeveloper.mssqlserverprovider.SqlServerDefinitionsMap;
import com.prirodor.sqldeveloper.mssqlserverprovider.SqlServerIconFactory;
import com.prirodor.sqldeveloper.mssqlserverprovider.SqlServerResources;

import javax.swing.Icon;

public class SqlServerConnectorFactory implements ConnectorFactory {

    //
    // Information for the connections.
    //

    /**
     * Driver info for ODBC.
     */
    private final ConnectorDriverInfo odbcDriverInfo;
    
    /**
     * URL prefix for ODBC.
     */
    private final String odbcUrl;

    /**
     * Driver info for jTDS.
     */
    private final ConnectorDriverInfo jTdsDriverInfo;
    
    /**
     * URL prefix for jTDS.
     */
    private final String jTdsUrl;

    /**
     * Connector information.
     */
    private final ConnectorInfo connectorInfo;

    /**
     * Constructor.
     *
     * @throws  ClassLoaderFactoryException Any problem with this factory.
     */
    public SqlServerConnectorFactory() throws ClassLoaderFactoryException {

        //
        // Create driver information.
        //

        // Create the CSV tokenizer for the connector.
        CSVTokenizer connectorTokenizer = new CSVTokenizer(',', '\"');

        // Tokenize the connector driver information.
        String[] connectorDriverInfoTokens =
            connectorTokenizer.tokenize(
                    (String) SqlServerDefinitionsMap.getInstance().get(
                            "Driver.odbcJdbcBrigde"));
        if(connectorDriverInfoTokens.length != 4) {
            throw new ClassLoaderFactoryException(
                    "'Driver.odbcJdbcBrigde' must be defined correctly.");
        }

        // Create the driver info.
        odbcDriverInfo = new DefaultConnectorDriverInfo(
                connectorDriverInfoTokens[0],
                connectorDriverInfoTokens[1],
                connectorDriverInfoTokens[2],
                connectorDriverInfoTokens[3]);

        // Tokenize the connector driver information.
        connectorDriverInfoTokens =
            connectorTokenizer.tokenize((String) SqlServerDefinitionsMap
                    .getInstance().get("Driver.jTds"));
        if(connectorDriverInfoTokens.length != 4) {
            throw new ClassLoaderFactoryException(
                    "'Driver.jTds' must be defined correctly.");
        }

        // Create the driver info.
        jTdsDriverInfo = new DefaultConnectorDriverInfo(
                connectorDriverInfoTokens[0],
                connectorDriverInfoTokens[1],
                connectorDriverInfoTokens[2],
                connectorDriverInfoTokens[3]);

        //
        // Create URL.
        //

        // Get the ODBC URL prefix.
        odbcUrl = (String) SqlServerDefinitionsMap.getInstance().get(
                "Url.odbcJdbcBrigde");
        if(odbcUrl == null) {
            throw new ClassLoaderFactoryException(
                    "'Url.odbcJdbcBrigde' must be defined.");
        }
        
        // Get the jTDS URL prefix.
        jTdsUrl = (String) SqlServerDefinitionsMap.getInstance().get("Url.jTds");
        if(jTdsUrl == null) {
            throw new ClassLoaderFactoryException("'Url.jTds' must be defined.");
        }

        //
        // Get connector information.
        //

        // Create an array of the drivers used for this connector.
        ConnectorDriverInfo[] connectorDriverInfos =
                new ConnectorDriverInfo[] {
                    odbcDriverInfo,
                    jTdsDriverInfo
                };
        
        // Create the icons.
        Icon[] icons = new Icon[] {
                SqlServerIconFactory.getInstance().getIcon("sqlServerSmall"),
                SqlServerIconFactory.getInstance().getIcon("sqlServer"),
                SqlServerIconFactory.getInstance().getIcon("sqlServerLarge")
        };
        
        // Create a connector info.
        connectorInfo = new DefaultConnectorInfo(
                SqlServerResources.getInstance().getText("SqlServerConnector.connectorName"),
                SqlServerResources.getInstance().getText("SqlServerConnector.connectorDescription"),
                connectorDriverInfos,
                icons);
    }
    
    /**
     * Returns the connector information.
     *
     * @return  Connector information.
     */
    public ConnectorInfo getConnectorInfo() {

        // Return the corresponding field.
        return connectorInfo;
    }
    
    /**
     * Creates a connector.
     *
     * @param	environment             Environment.
     * @param	connectorConfiguration  Connector configuration.
     *
     * @return	Connector.
     *
     * @throws	DriverClassNotFoundException    If a driver class cannot be
     *                                          found.
     * @throws	ClassNotFoundException          If a class cannot be found.
     * @throws	InvalidConnectorConfigurationException  If connector
     *                                                  configuration is
     *                                                  corrupted.
     */
    public Connector createConnector(Environment environment,
            ConnectorConfiguration connectorConfiguration)
            throws DriverClassNotFoundException, ClassNotFoundException,
            InvalidConnectorConfigurationException {
        
        return new SqlServerConnector(
                environment,
                (SqlServerConnectorConfiguration) connectorConfiguration,
                odbcDriverInfo.getDriverClassName(),
                odbcUrl,
                jTdsDriverInfo.getDriverClassName(),
                jTdsUrl);
    }

    /**
     * Creates a connector plug-in.
     *
     * @param	environment Environment.
     *
     * @return	Connector plug-in.
     */
    public ConnectorPlugin createConnectorPlugin(Environment environment) {
        
        return new SqlServerConnectorPlugin(
                environment,
                this,
                odbcDriverInfo,
                jTdsDriverInfo);
    }

    /**
     * Creates a connection configuration.
     *
     * @return	Connection configuration.
     */
    public ConnectorConfiguration createConnectorConfiguration() {
        
        return new SqlServerConnectorConfiguration(this);
    }
}
