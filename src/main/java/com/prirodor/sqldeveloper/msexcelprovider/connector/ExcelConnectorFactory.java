/*
 * Registers the Excel connector type and creates its connectors, plugins and configurations. The
 * constructor reads the "Driver", "Url" and "DbqDriverId" entries from the shared definitions map
 * and fails if the driver entry lacks exactly four fields or the URL is absent. It combines the
 * driver info with the localized name, description and Excel icons into the connector info. The
 * parsed driver class name and URL template are then passed to each ExcelConnector. The driver id
 * list goes to the plugin.
 */
package com.prirodor.sqldeveloper.msexcelprovider.connector;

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
import com.prirodor.sqldeveloper.msexcelprovider.ExcelDefinitionsMap;
import com.prirodor.sqldeveloper.msexcelprovider.ExcelIconFactory;
import com.prirodor.sqldeveloper.msexcelprovider.ExcelResources;

import java.util.List;

import javax.swing.Icon;

public class ExcelConnectorFactory implements ConnectorFactory {

    /**
     * Built from the four fields of the "Driver" definition; its driver class name is what each
     * connector loads.
     */
    private final ConnectorDriverInfo connectorDriverInfo;
    /**
     * URL template from the "Url" definition, with the placeholders the connector fills for each
     * connection.
     */
    private final String              url;
    /**
     * Choices of driver id from the "DbqDriverId" definition, passed on to the plugin.
     */
    private final List                dbqDriverIds;
    private final ConnectorInfo       connectorInfo;

    public ExcelConnectorFactory() throws ClassLoaderFactoryException {
        String driverDefinition =
            (String)ExcelDefinitionsMap.getInstance().get("Driver");

        // Splits on commas while honouring double quotes, so a quoted field may itself contain
        // commas.
        String values[] = new CSVTokenizer(
            ',' /* separator */,
            '"' /* quoteChar */
        ).tokenize(driverDefinition);
        // Exactly four fields are required; more or fewer make the factory fail to load rather
        // than build a partial driver info.
        if(values.length != 4) {
            throw new ClassLoaderFactoryException("'Driver' must be defined correctly.");
        }

        this.connectorDriverInfo = new DefaultConnectorDriverInfo(
            values[0],
            values[1],
            values[2],
            values[3]
        );

        this.url =
            (String)ExcelDefinitionsMap.getInstance().get("Url");

        // Only a null URL is rejected; the placeholders inside it are not checked here.
        if(this.url == null) {
            throw new ClassLoaderFactoryException("'Url' must be defined.");
        }

        this.dbqDriverIds =
            ExcelDefinitionsMap.getInstance().getList("DbqDriverId");

        // The connector offers this single driver.
        ConnectorDriverInfo connectorDriverInfos[] = new ConnectorDriverInfo[] {
            connectorDriverInfo
        };

        Icon icons[] = new Icon[] {
            ExcelIconFactory.getInstance().getIcon("excelSmall"),
            ExcelIconFactory.getInstance().getIcon("excel"),
            ExcelIconFactory.getInstance().getIcon("excelLarge")
        };

        // The display name and description come from the provider's text resources under the
        // ExcelConnector keys.
        this.connectorInfo = new DefaultConnectorInfo(
            ExcelResources.getInstance().getText("ExcelConnector.connectorName"),
            ExcelResources.getInstance().getText("ExcelConnector.connectorDescription"),
            connectorDriverInfos,
            icons
        );
    }

    public ConnectorInfo getConnectorInfo() {
        return connectorInfo;
    }

    /**
     * The configuration must be one made by this factory; any other type fails the cast with a
     * ClassCastException.
     */
    public Connector createConnector(
            Environment environment,
            ConnectorConfiguration connectorConfiguration
    ) throws DriverClassNotFoundException, ClassNotFoundException, InvalidConnectorConfigurationException {
        return new ExcelConnector(
            environment,
            (ExcelConnectorConfiguration)connectorConfiguration,
            connectorDriverInfo.getDriverClassName(),
            url
        );
    }

    public ConnectorPlugin createConnectorPlugin(Environment environment) {
        return new ExcelConnectorPlugin(environment, this, dbqDriverIds);
    }

    /**
     * Returns an empty configuration, meant to be filled by read or by the plugin.
     */
    public ConnectorConfiguration createConnectorConfiguration() {
        return new ExcelConnectorConfiguration(this);
    }
}
