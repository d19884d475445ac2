/*
 * Sets up the H2 connector provider. The constructor reads the driver class name and URL prefix
 * from H2DefinitionsMap and fails if either is missing, then builds the ConnectorInfo from that
 * driver, three icons and texts from H2Resources. Connectors made later receive the stored driver
 * name and prefix, and new configurations and plugins are bound to this factory.
 */
package com.prirodor.sqldeveloper.h2provider.connector;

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
import com.prirodor.sqldeveloper.h2provider.H2DefinitionsMap;
import com.prirodor.sqldeveloper.h2provider.H2IconFactory;
import com.prirodor.sqldeveloper.h2provider.H2Resources;

import javax.swing.Icon;

public class H2ConnectorFactory implements ConnectorFactory {

    private final String driverClassName;
    private final String url;
    private final ConnectorInfo connectorInfo;

    public H2ConnectorFactory() throws ClassLoaderFactoryException {
        // Both lookups use the definitions map singleton, so its resource must define "Driver" and
        // "Url" or no factory can be built.
        this.driverClassName = (String)H2DefinitionsMap.getInstance().get("Driver");
        if (driverClassName == null) {
            throw new ClassLoaderFactoryException("'Driver' must be defined.");
        }
        this.url = (String)H2DefinitionsMap.getInstance().get("Url");
        if (url == null) {
            throw new ClassLoaderFactoryException("'Url' must be defined.");
        }

        ConnectorDriverInfo[] connectorDriverInfos = new ConnectorDriverInfo[] {
            new DefaultConnectorDriverInfo(driverClassName, "H2 Database Engine Driver", "H2 Database Engine", "http://www.h2database.com/")
        };
        Icon[] icons = new Icon[] {
            H2IconFactory.getInstance().getIcon("h2Small"),
            H2IconFactory.getInstance().getIcon("h2"),
            H2IconFactory.getInstance().getIcon("h2Large")
        };
        // The name and description come from the resources under these two keys.
        this.connectorInfo = new DefaultConnectorInfo(H2Resources.getInstance().getText("H2Connector.connectorName"),
                                                      H2Resources.getInstance().getText("H2Connector.connectorDescription"),
                                                      connectorDriverInfos,
                                                      icons);
    }

    public ConnectorInfo getConnectorInfo() {
        return connectorInfo;
    }

    public Connector createConnector(Environment environment,
                                     ConnectorConfiguration connectorConfiguration)
            throws DriverClassNotFoundException, ClassNotFoundException, InvalidConnectorConfigurationException {
        // The cast is unchecked, so a configuration of another class ends in ClassCastException;
        // the stored url is the prefix that H2Connector builds on.
        return new H2Connector(environment, (H2ConnectorConfiguration)connectorConfiguration,
                                     this.driverClassName, this.url);
    }

    public ConnectorPlugin createConnectorPlugin(Environment environment) {
        return new H2ConnectorPlugin(environment, this);
    }

    public ConnectorConfiguration createConnectorConfiguration() {
        // Returns an empty configuration tied to this factory; its fields stay unset until read
        // fills them.
        return new H2ConnectorConfiguration(this);
    }

}
