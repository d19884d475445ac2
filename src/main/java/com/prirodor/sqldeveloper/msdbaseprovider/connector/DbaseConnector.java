/*
 * Opens JDBC connections to a dBase file through the driver context of the environment. The
 * constructor checks that the driver class is available. createConnection fills the url template
 * from the configuration and hands the configuration's properties to the driver context.
 */
package com.prirodor.sqldeveloper.msdbaseprovider.connector;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.connector.AbstractConnector;
import com.prirodor.sqldeveloper.base.connector.InvalidConnectorConfigurationException;
import com.prirodor.sqldeveloper.base.driver.DriverClassNotFoundException;
import com.prirodor.util.Strings;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Dbase database Connector.
 */
public class DbaseConnector extends AbstractConnector {
    private final String driverClassName;
    private final String url;

    public DbaseConnector(Environment environment, DbaseConnectorConfiguration connectorConfiguration, String driverClassName, String url) throws DriverClassNotFoundException, ClassNotFoundException, InvalidConnectorConfigurationException{
        super(environment, connectorConfiguration);
        this.driverClassName = driverClassName;
        this.url = url;

        // A missing driver is reported when the connector is built, not at first connect, as
        // DriverClassNotFoundException carrying the class name.
        if (!getEnvironment().getDriverContext().isDriverAvailable(this.driverClassName)) {
            throw new DriverClassNotFoundException("Class '" + this.driverClassName + "' not found.", this.driverClassName);
        }
    }

    public Connection createConnection() throws SQLException {
        DbaseConnectorConfiguration connectorConfiguration = (DbaseConnectorConfiguration) getConnectorConfiguration();
        try {
            // Both placeholders are substituted into the template; a null driver id becomes "", so
            // the text "<dbqDriverId>" never reaches the driver.
            String realUrl = Strings.replace(url, "<dbqFile>", connectorConfiguration.getDBQFile());
            realUrl = Strings.replace(realUrl, "<dbqDriverId>", (connectorConfiguration.getDBQDriverId() != null ? connectorConfiguration.getDBQDriverId() : ""));
            return getEnvironment().getDriverContext().getConnection(driverClassName, realUrl, connectorConfiguration.getInfo());
        } catch (ClassNotFoundException ex) {
            throw new SQLException(ex.getMessage());
        }
    }
}
