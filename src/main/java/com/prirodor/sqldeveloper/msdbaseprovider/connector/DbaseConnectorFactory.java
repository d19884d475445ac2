/*
 * Reads the provider settings from DbaseDefinitionsMap once at construction: the driver
 * description, the url template and the driver id entries. It also builds the connector
 * description from resource texts. The create methods then share these values. createConnector
 * gives the driver class name and url to each DbaseConnector, createConnectorPlugin passes the
 * driver id list to the editing panel, and createConnectorConfiguration returns an empty
 * configuration tied to this factory.
 */
package com.prirodor.sqldeveloper.msdbaseprovider.connector;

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
import com.prirodor.sqldeveloper.msdbaseprovider.DbaseDefinitionsMap;
import com.prirodor.sqldeveloper.msdbaseprovider.DbaseResources;

import java.util.List;

public class DbaseConnectorFactory implements ConnectorFactory {
    public DbaseConnectorFactory() throws ClassLoaderFactoryException {

        // "Driver" is split on commas, with double quotes as the quote character. It must yield
        // exactly four fields, which are passed in order to DefaultConnectorDriverInfo; three or
        // five fields throw ClassLoaderFactoryException.
        CSVTokenizer tokenizer = new CSVTokenizer(',', '"');

        String[] args = tokenizer.tokenize((String) DbaseDefinitionsMap.getInstance().get("Driver"));
        if (args.length != 4) {
            throw new ClassLoaderFactoryException("'Driver' must be defined correctly.");
        }

        this.driverInfo = new DefaultConnectorDriverInfo(args[0], args[1], args[2], args[3]);

        this.url = (String) DbaseDefinitionsMap.getInstance().get("Url");
        // Every connector fills this template in createConnection, so a missing "Url" stops
        // construction.
        if (this.url == null) {
            throw new ClassLoaderFactoryException("'Url' must be defined.");
        }

        // The entries are not checked here; the plugin validates each one when building its combo
        // box.
        this.dbqDriverIds = DbaseDefinitionsMap.getInstance().getList("DbqDriverId");

        ConnectorDriverInfo[] connectorDriverInfos = new ConnectorDriverInfo[] {this.driverInfo};
        // This connector has a single driver info; the last argument is passed as null.
        this.connectorInfo = new DefaultConnectorInfo(DbaseResources.getInstance().getText("DbaseConnector.connectorName"), DbaseResources.getInstance().getText("DbaseConnector.connectorDescription"), connectorDriverInfos, null);

    }

    public ConnectorInfo getConnectorInfo() {
        return this.connectorInfo;
    }

    public Connector createConnector(Environment environment, ConnectorConfiguration connectorConfiguration) throws DriverClassNotFoundException, ClassNotFoundException, InvalidConnectorConfigurationException {
        // The configuration must be a DbaseConnectorConfiguration, as made by
        // createConnectorConfiguration or the plugin; any other type fails the cast with
        // ClassCastException.
        return new DbaseConnector(environment, (DbaseConnectorConfiguration) connectorConfiguration, this.driverInfo.getDriverClassName(), this.url);
    }

    public ConnectorPlugin createConnectorPlugin(Environment environment) {
        return new DbaseConnectorPlugin(environment, this, this.dbqDriverIds);
    }

    public ConnectorConfiguration createConnectorConfiguration() {
        return new DbaseConnectorConfiguration(this);
    }

    private final ConnectorDriverInfo driverInfo;
    private final String url;
    private final List dbqDriverIds;
    private final ConnectorInfo connectorInfo;
}
