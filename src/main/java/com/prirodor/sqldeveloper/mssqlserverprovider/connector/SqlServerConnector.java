package com.prirodor.sqldeveloper.mssqlserverprovider.connector;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.connector.AbstractConnector;
import com.prirodor.sqldeveloper.base.connector.InvalidConnectorConfigurationException;
import com.prirodor.sqldeveloper.base.driver.DriverClassNotFoundException;

import java.sql.Connection;
import java.sql.SQLException;

public class SqlServerConnector extends AbstractConnector {

    /**
     * Driver type "ODBC-JDBC bridge".
     */
    public static final String ODBC_JDBC_BRIDGE_DRIVER_TYPE = "odbcJdbcBridge";

    /**
     * Driver type "jTDS".
     */
    public static final String J_TDS_DRIVER_TYPE = "jTds";

    /**
     * Name of ODBC driver class.
     */
    private final String odbcDriverClass;
    
    /**
     * Prefix of ODBC URL.
     */
    private final String odbcUrlPrefix;
    
    /**
     * Name of jTDS driver class.
     */
    private final String jTdsDriverClass;
    
    /**
     * Prefix of jTDS URL.
     */
    private final String jTdsUrlPrefix;

    /**
     * Constructor.
     *
     * @param	environment             Environment.
     * @param	connectorConfiguration  Connector configuration.
     * @param	odbcDriverClass         Name of ODBC driver class.
     * @param	odbcUrlPrefix           Prefix of ODBC URL.
     * @param	jTdsDriverClass         Name of jTDS driver class.
     * @param	jTdsUrlPrefix           Prefix of jTDS URL.
     *
     * @throws	DriverClassNotFoundException    If a driver class cannot be
     *                                          found.
     * @throws	ClassNotFoundException          If a class cannot be found.
     * @throws	InvalidConnectorConfigurationException  If connector
     *                                                  configuration is
     *                                                  corrupted.
     */
    public SqlServerConnector(
            Environment environment,
            SqlServerConnectorConfiguration connectorConfiguration,
            String odbcDriverClass, String odbcUrlPrefix,
            String jTdsDriverClass, String jTdsUrlPrefix)
            throws DriverClassNotFoundException, ClassNotFoundException,
            InvalidConnectorConfigurationException {
        
        super(environment, connectorConfiguration);
        this.odbcDriverClass = odbcDriverClass;
        this.odbcUrlPrefix = odbcUrlPrefix;
        this.jTdsDriverClass = jTdsDriverClass;
        this.jTdsUrlPrefix = jTdsUrlPrefix;
    }
    
    /**
     * Method for creating a connection.
     * 
     * @return  Connection.
     *
     * @throws	SQLException    If a connection cannot be obtained.
     */
    public Connection createConnection() throws SQLException {
        
        // Get the connector configuration.
        SqlServerConnectorConfiguration connectorConfiguration =
                (SqlServerConnectorConfiguration) getConnectorConfiguration();
        
        // Is it a configuration for driver type "ODBC-JDBC Bridge"?
        if(ODBC_JDBC_BRIDGE_DRIVER_TYPE.equals(
                connectorConfiguration.getDriverType())) {
            
            // Get the connection.
            try {
                StringBuffer url = new StringBuffer();
                url.append(odbcUrlPrefix);
                if(connectorConfiguration.getHost() != null) {
                    url.append(";Server=").append(
                            connectorConfiguration.getHost());
                }
                if(connectorConfiguration.getPort() != null) {
                    url.append(";Port=").append(
                            connectorConfiguration.getPort().toString());
                }
                if(connectorConfiguration.getDatabase() != null) {
                    url.append(";Database=").append(
                            connectorConfiguration.getDatabase());
                }
                return getEnvironment().getDriverContext().getConnection(
                        odbcDriverClass,
                        url.toString(),
                        connectorConfiguration.getInfo());
            } catch (ClassNotFoundException e) {
                throw new SQLException(e.toString());
            }
        }
        
        // Is it a configuration for driver type "jTDS"?
        if(J_TDS_DRIVER_TYPE.equals(connectorConfiguration.getDriverType())) {
            
            // Get the connection.
            try {
                StringBuffer url = new StringBuffer();
                url.append(jTdsUrlPrefix);
                if(connectorConfiguration.getHost() != null) {
                    url.append(connectorConfiguration.getHost());
                }
                if(connectorConfiguration.getPort() != null) {
                    url.append(":").append(
                            connectorConfiguration.getPort().toString());
                }
                if(connectorConfiguration.getDatabase() != null) {
                    url.append("/").append(
                            connectorConfiguration.getDatabase());
                }
                return getEnvironment().getDriverContext().getConnection(
                        jTdsDriverClass,
                        url.toString(),
                        connectorConfiguration.getInfo());
            } catch (ClassNotFoundException e) {
                throw new SQLException(e.toString());
            }
        }
        
        // Unknown driver type.
        throw new IllegalArgumentException(
                new StringBuffer()
                .append("unsupported driver type '")
                .append(connectorConfiguration.getDriverType())
                .append("'").toString());
    }
}
