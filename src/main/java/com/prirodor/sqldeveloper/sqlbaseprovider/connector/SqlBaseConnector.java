package com.prirodor.sqldeveloper.sqlbaseprovider.connector;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.connector.AbstractConnector;
import com.prirodor.sqldeveloper.base.connector.InvalidConnectorConfigurationException;
import com.prirodor.sqldeveloper.base.driver.DriverClassNotFoundException;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Implementation of the <code>AbstractConnector</code> abstract class.
 */
public class SqlBaseConnector extends AbstractConnector {
    /** The name of the driver class. */
    private final String driverClassName;



    /**
     * Creates a new <code>Connector</code> object using the specified configuration.
     *
     * @param environment The environment.
     * @param connectorConfiguration The connection configuration.
     * @param driverClassName The name of the JDBC driver class.
     * @exception DriverClassNotFoundException Thrown when driverClassName was not found in the environment's classloaders.
     * @exception ClassNotFoundException Thrown when driverClassName could not be loaded.
     * @exception InvalidConnectorConfigurationException Thrown when <i>connectionConfiguration</i> is not legal.
     */
    public SqlBaseConnector(Environment environment, SqlBaseConnectorConfiguration connectorConfiguration, String driverClassName) throws DriverClassNotFoundException, ClassNotFoundException, InvalidConnectorConfigurationException {
        super(environment, connectorConfiguration);
        this.driverClassName = driverClassName;
        if (!getEnvironment().getDriverContext().isDriverAvailable(this.driverClassName))
            throw new DriverClassNotFoundException("Class '" + this.driverClassName + "' not found.", this.driverClassName);
    }



    /**
     * Creates an instance of the backend JDBC connection.
     *
     * @return The newly created connection.
     * @exception SQLException Thrown when failing to create the connection.
     */
    @SuppressWarnings({"nls"})
    public Connection createConnection() throws SQLException {
        SqlBaseConnectorConfiguration configuration = (SqlBaseConnectorConfiguration)getConnectorConfiguration();
        try {
            StringBuffer sb = new StringBuffer();
            sb.append("jdbc:sqlbase://");
            if (configuration.getHost() == null || configuration.getHost().length() <= 0)
                sb.append("localhost");
            else
                sb.append(configuration.getHost());
            if ((configuration.getPort() != null))
                sb.append(":").append(configuration.getPort());
            sb.append("/").append(configuration.getDatabase());

            return getEnvironment().getDriverContext().getConnection(driverClassName, sb.toString(), configuration.getInfo());
        } catch (ClassNotFoundException e) {
            throw new SQLException(e.getMessage());
        }
    }



}
