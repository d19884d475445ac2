/*
 * Opens H2 JDBC connections from an H2ConnectorConfiguration. The constructor keeps the driver
 * class name and URL prefix that H2ConnectorFactory supplies, and fails at once when the
 * environment's driver context lacks that driver. createConnection builds the URL from the prefix,
 * the connection type, the database and optional settings, then asks the driver context for a
 * connection with the configuration's info properties.
 */
package com.prirodor.sqldeveloper.h2provider.connector;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.connector.AbstractConnector;
import com.prirodor.sqldeveloper.base.connector.InvalidConnectorConfigurationException;
import com.prirodor.sqldeveloper.base.driver.DriverClassNotFoundException;

import java.sql.Connection;
import java.sql.SQLException;

public class H2Connector extends AbstractConnector {

    private final String driverClassName;
    private final String urlPrefix;

    public H2Connector(Environment environment,
                           H2ConnectorConfiguration connectorConfiguration,
                           String driverClassName,
                           String urlPrefix)
            throws DriverClassNotFoundException, ClassNotFoundException, InvalidConnectorConfigurationException {
        super(environment, connectorConfiguration);
        this.driverClassName = driverClassName;
        this.urlPrefix = urlPrefix;

        // The check runs after both fields are set, so the exception can name the missing class;
        // no connector is built without an available driver.
        if (! super.getEnvironment().getDriverContext().isDriverAvailable(this.driverClassName)) {
            throw new DriverClassNotFoundException("Class '" + this.driverClassName + "' not found.", this.driverClassName);
        }
    }

    public Connection createConnection()
            throws SQLException {
        // The constructor accepts only an H2ConnectorConfiguration, so this cast matches what was
        // stored.
        H2ConnectorConfiguration connectorConfiguration = (H2ConnectorConfiguration)super.getConnectorConfiguration();

        try {
            StringBuffer url = new StringBuffer();
            url.append(this.urlPrefix);

            if (H2ConnectorConfiguration.REMOTE_TCP_TYPE.equals(connectorConfiguration.getType())) {
                url.append("tcp://").append(connectorConfiguration.getHost());
                if (connectorConfiguration.getPort() != null) {
                    url.append(":").append(connectorConfiguration.getPort());
                }
                url.append("/");
            }
            else if (H2ConnectorConfiguration.REMOTE_SSL_TYPE.equals(connectorConfiguration.getType())) {
                url.append("ssl://").append(connectorConfiguration.getHost());
                if (connectorConfiguration.getPort() != null) {
                    url.append(":").append(connectorConfiguration.getPort());
                }
                url.append("/");
            }
            else if (H2ConnectorConfiguration.EMBEDDED_FILE_TYPE.equals(connectorConfiguration.getType())) {
                url.append("file:");
            }
            else if (H2ConnectorConfiguration.IN_MEMORY_TYPE.equals(connectorConfiguration.getType())) {
                url.append("mem:");
            }
            else {
                // A null or unknown type ends here, with an unchecked exception that is not turned
                // into an SQLException.
                throw new IllegalArgumentException("unsupported connection type \"" + connectorConfiguration.getType() + "\"");
            }

            url.append(connectorConfiguration.getDatabase());

            // An empty cipher string counts as none and adds no option.
            if (connectorConfiguration.getCipher() != null && connectorConfiguration.getCipher().length() > 0) {
                url.append(";cipher=").append(connectorConfiguration.getCipher());
            }
            if (connectorConfiguration.isIfExists()) {
                url.append(";ifExists=true");
            }

            return super.getEnvironment().getDriverContext()
                    .getConnection(driverClassName, url.toString(), connectorConfiguration.getInfo());
        }
        catch (ClassNotFoundException e) {
            // Only the message of the ClassNotFoundException is carried into the SQLException.
            throw new SQLException(e.getMessage());
        }
    }

}
