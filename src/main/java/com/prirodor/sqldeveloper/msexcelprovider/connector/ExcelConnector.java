/*
 * Opens JDBC connections to an Excel source. The connector is given a driver class name and a URL
 * template. It checks the driver up front, then for each new connection fills the template's
 * <dbqFile> and <dbqDriverId> placeholders from its configuration. It hands the result, with the
 * configuration's extra properties, to the environment's driver context.
 */
package com.prirodor.sqldeveloper.msexcelprovider.connector;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.connector.AbstractConnector;
import com.prirodor.sqldeveloper.base.connector.InvalidConnectorConfigurationException;
import com.prirodor.sqldeveloper.base.driver.DriverClassNotFoundException;
import com.prirodor.util.Strings;

import java.sql.Connection;
import java.sql.SQLException;

public class ExcelConnector extends AbstractConnector {

    /**
     * Class name of the JDBC driver, checked for availability when the connector is built.
     */
    private final String driverClassName;
    /**
     * URL template holding the <dbqFile> and <dbqDriverId> placeholders; it is never changed, and
     * each connection builds its own filled copy.
     */
    private final String url;

    public ExcelConnector(
        Environment environment,
        ExcelConnectorConfiguration connectorConfiguration,
        String driverClassName,
        String url
    ) throws DriverClassNotFoundException, ClassNotFoundException, InvalidConnectorConfigurationException {
        super(environment, connectorConfiguration);

        this.driverClassName = driverClassName;
        this.url = url;

        // Failing here makes a missing driver show up when the connector is created rather than on
        // the first connect.
        if(!getEnvironment().getDriverContext().isDriverAvailable(this.driverClassName)) {
            throw new DriverClassNotFoundException("Class '" + this.driverClassName + "' not found.", this.driverClassName);
        }
    }

    public Connection createConnection() throws SQLException {
        ExcelConnectorConfiguration configuration =
            (ExcelConnectorConfiguration)getConnectorConfiguration();
        try {
            // The local url shadows the field, so the template stays intact for later connections.
            String url = Strings.replace(this.url, "<dbqFile>", configuration.getDBQFile());
            // A null driver id becomes an empty string. For example, a template
            // "...;DBQ=<dbqFile>;DriverId=<dbqDriverId>" with file "C:\a.xls" and no id yields
            // "...;DBQ=C:\a.xls;DriverId=".
            url = Strings.replace(
                url,
                "<dbqDriverId>",
                configuration.getDBQDriverId() != null ? configuration.getDBQDriverId() : ""
            );

            return getEnvironment().getDriverContext().getConnection(
                driverClassName,
                url,
                configuration.getInfo()
            );
        } catch(ClassNotFoundException cnfe) {
            throw new SQLException(cnfe.getMessage());
        }
    }

}
