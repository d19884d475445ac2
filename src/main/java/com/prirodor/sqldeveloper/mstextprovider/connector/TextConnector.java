/*
 * Opens JDBC connections to a text file through the driver the factory names. The constructor
 * checks that the driver context can supply that driver class. createConnection then builds the
 * final URL from the template and the configured file, and asks the same driver context for a
 * connection, passing the configuration's info properties.
 */
package com.prirodor.sqldeveloper.mstextprovider.connector;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.connector.AbstractConnector;
import com.prirodor.sqldeveloper.base.connector.InvalidConnectorConfigurationException;
import com.prirodor.sqldeveloper.base.driver.DriverClassNotFoundException;
import com.prirodor.util.Strings;

import java.sql.Connection;
import java.sql.SQLException;

public class TextConnector extends AbstractConnector
{
    private final String driverClassName;
    private final String url;


    public TextConnector(Environment environment, TextConnectorConfiguration connectorConfiguration, String driverClassName, String url) throws DriverClassNotFoundException, ClassNotFoundException, InvalidConnectorConfigurationException
    {
        super(environment, connectorConfiguration);
        this.driverClassName = driverClassName;
        this.url = url;
        // Failing here means a connector is never created for a driver that the driver context
        // cannot supply.
        if (!getEnvironment().getDriverContext().isDriverAvailable(this.driverClassName))
        {
            throw new DriverClassNotFoundException("Class '" + this.driverClassName + "' not found.", this.driverClassName);
        }
    }


    public Connection createConnection() throws SQLException
    {
        TextConnectorConfiguration connectorConfiguration = (TextConnectorConfiguration) getConnectorConfiguration();
        try
        {
            // The URL comes from Strings.replace, applied to the template with the "< file>" token
            // and the configured file path, so one template serves every configured file.
            return getEnvironment().getDriverContext().getConnection(driverClassName, 
                                                                     Strings.replace(url, "< file>", 
                                                                                     connectorConfiguration.getFile()), 
                                                                     connectorConfiguration.getInfo());
        }
        catch (ClassNotFoundException cnfe)
        {
            // Only the message is carried over; the cause is not attached, so callers see a plain
            // SQLException.
            throw new SQLException(cnfe.getMessage());
        }            
    }
}
