/*
 * Builds the text-file connector type from the definitions map and hands out its parts: the
 * connector info shown to users, empty configurations, the settings panel and the connectors
 * themselves. The constructor parses the "Driver" entry and requires a "Url" entry, then passes
 * both to every connector it creates. A bad definition therefore stops the factory before any of
 * these parts exist.
 */
package com.prirodor.sqldeveloper.mstextprovider.connector;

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
import com.prirodor.sqldeveloper.mstextprovider.TextDefinitionsMap;
import com.prirodor.sqldeveloper.mstextprovider.TextResources;

public class TextConnectorFactory implements ConnectorFactory
{
    private final ConnectorDriverInfo driverInfo;
    private final String url;
    private final ConnectorInfo connectorInfo;

    
    public TextConnectorFactory() throws ClassLoaderFactoryException
    {
        // The entry is split by a CSVTokenizer using ',' as separator and '"' as the quote
        // character.
        String[] definition = new CSVTokenizer(',', '"').tokenize((String) TextDefinitionsMap.getInstance().get("Driver"));
        // Any field count other than four is rejected; the four fields are passed in order to
        // DefaultConnectorDriverInfo.
        if (definition.length != 4)
        {
            throw new ClassLoaderFactoryException("'Driver' must be defined correctly.");
        }
        driverInfo = new DefaultConnectorDriverInfo(definition[0],
                                                    definition[1],
                                                    definition[2],
                                                    definition[3]);
        // The URL template is kept unchanged; TextConnector fills in the file only when it
        // connects.
        url = (String) TextDefinitionsMap.getInstance().get("Url");
        if (url == null)
        {
            throw new ClassLoaderFactoryException("'Url' must be defined.");
        }

        // The connector info advertises this single driver.
        ConnectorDriverInfo[] driverInfos = new ConnectorDriverInfo[] { 
            driverInfo
        };

        // The name and description come from the shared text resources; the last argument is left
        // null.
        connectorInfo = new DefaultConnectorInfo(TextResources.getInstance().getText("TextConnector.connectorName"), 
                                                 TextResources.getInstance().getText("TextConnector.connectorDescription"), 
                                                 driverInfos,
                                                 null);
    }


    public ConnectorInfo getConnectorInfo()
    {
        return connectorInfo;
    }


    /**
     * The cast requires a TextConnectorConfiguration, as made by createConnectorConfiguration or
     * the panel; any other type ends in ClassCastException. The driver class name from the parsed
     * definition is what the connector checks for availability.
     */
    public Connector createConnector(Environment environment, ConnectorConfiguration connectorConfiguration) throws DriverClassNotFoundException, ClassNotFoundException, InvalidConnectorConfigurationException
    {
        return new TextConnector(environment, (TextConnectorConfiguration) connectorConfiguration, driverInfo.getDriverClassName(), url);
    }


    public ConnectorPlugin createConnectorPlugin(Environment environment)
    {
        return new TextConnectorPlugin(environment, this);
    }


    public ConnectorConfiguration createConnectorConfiguration()
    {
        return new TextConnectorConfiguration(this);
    }
}
