/*
 * A Swing form for entering Mckoi connection settings: host and port together on one line, then
 * schema, user, password and name. getConnectorConfiguration turns the field texts into a
 * MckoiConnectorConfiguration, and setConnectorConfiguration fills the fields from one. Blank
 * fields map to null values in both directions. reset clears the form and puts in the default
 * port.
 */
package com.prirodor.sqldeveloper.mckoiprovider.connector;

import com.prirodor.layout.TableLayout;
import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.Resources;
import com.prirodor.sqldeveloper.base.connector.ConnectorConfiguration;
import com.prirodor.sqldeveloper.base.connector.ConnectorFactory;
import com.prirodor.sqldeveloper.base.connector.ConnectorPlugin;
import com.prirodor.sqldeveloper.base.connector.InvalidConnectorConfigurationException;
import com.prirodor.sqldeveloper.mckoiprovider.MckoiResources;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.Properties;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class MckoiConnectorPlugin extends JPanel
    implements ConnectorPlugin
{

    private final ConnectorFactory _providerFactory;
    private final Resources _resources;
    private final JTextField _host;
    private final JTextField _port;
    private final JTextField _schema;
    private final JTextField _user;
    private final JPasswordField _password;
    private final JTextField _name;

    public MckoiConnectorPlugin(Environment environment, ConnectorFactory providerFactory)
    {
        // Components are added in pairs, each caption label followed by its field, from top to
        // bottom.
        super(new TableLayout());
        _providerFactory = providerFactory;
        _resources = MckoiResources.getInstance();
        _host = new JTextField(20);
        _port = new JTextField(6);
        _schema = new JTextField();
        _user = new JTextField(20);
        _password = new JPasswordField();
        _name = new JTextField();
        
        add(new JLabel(((new StringBuffer())).append(_resources.getText("MckoiConnector.host")).append(":").toString()));
        // The host field takes the center of one cell, and the port caption and field sit on its
        // east side, so host and port share a line.
        JPanel portPanel = new JPanel(new BorderLayout(8, 0));
        portPanel.add(_host, "Center");
        JPanel portSubPanel = new JPanel(new BorderLayout(4, 0));
        portSubPanel.add(new JLabel(((new StringBuffer())).append(_resources.getText("MckoiConnector.port")).append(":").toString()), "West");
        portSubPanel.add(_port, "Center");
        portPanel.add(portSubPanel, "East");
        add(portPanel);
        add(new JLabel(((new StringBuffer())).append(_resources.getText("MckoiConnector.schema")).append(":").toString()));
        add(_schema);
        add(new JLabel(((new StringBuffer())).append(_resources.getText("MckoiConnector.user")).append(":").toString()));
        add(_user);
        add(new JLabel(((new StringBuffer())).append(_resources.getText("MckoiConnector.password")).append(":").toString()));
        add(_password);
        add(new JLabel(((new StringBuffer())).append(_resources.getText("MckoiConnector.name")).append(":").toString()));
        add(_name);
    }

    public ConnectorFactory getConnectorFactory()
    {
        return _providerFactory;
    }

    public Component getComponent()
    {
        return this;
    }

    public void reset()
    {
        _name.setText("");
        _schema.setText("");
        _host.setText("");
        // After a reset the port field shows 9157 and every other field is empty.
        _port.setText("9157");
        _user.setText("");
        _password.setText("");
    }

    public String getHost()
    {
        return _host.getText();
    }

    /**
     * Empty or non-numeric text gives null here. getConnectorConfiguration treats the same
     * non-numeric text as an error.
     */
    public Integer getPort()
    {
        try
        {
            return new Integer(_port.getText());
        }
        catch(NumberFormatException e)
        {
            return null;
        }
    }

    public ConnectorConfiguration getConnectorConfiguration()
        throws InvalidConnectorConfigurationException
    {
        String name = _name.getText();
        String host = _host.getText();
        // A blank host becomes null, so the connector later connects to localhost.
        if(host.length() == 0)
            host = null;
        Integer port = null;
        String s = _port.getText();
        // An empty port becomes null and the URL will have no port. Text that is not a number
        // makes the method throw with the localized message "MckoiConnector.msg.formatPort".
        if(s.length() == 0)
            port = null;
        else
            try
            {
                port = new Integer(s);
            }
            catch(NumberFormatException e)
            {
                throw new InvalidConnectorConfigurationException(MckoiResources.getInstance().getText("MckoiConnector.msg.formatPort"));
            }
        String schema = _schema.getText();
        if(schema.length() == 0)
            schema = null;
        // User and password are always put in, even when empty.
        Properties info = new Properties();
        info.put("user", _user.getText());
        info.put("password", new String(_password.getPassword()));
        // The name is never null here because getText returns a string, so the name check in the
        // constructor passes. An empty name is allowed.
        return new MckoiConnectorConfiguration(getConnectorFactory(), name, host, port, schema, info);
    }

    public void setConnectorConfiguration(ConnectorConfiguration connectorConfiguration)
    {
        // The cast throws ClassCastException if the configuration did not come from the Mckoi
        // connector.
        MckoiConnectorConfiguration mckoiConnectorConfiguration = (MckoiConnectorConfiguration)connectorConfiguration;
    	String name = mckoiConnectorConfiguration.getName();
        // Null host, port and schema are shown as empty text, which getConnectorConfiguration
        // turns back into null.
        String host = mckoiConnectorConfiguration.getHost() != null ? mckoiConnectorConfiguration.getHost() : "";
        String port = mckoiConnectorConfiguration.getPort() != null ? mckoiConnectorConfiguration.getPort().toString() : "";
        String schema = mckoiConnectorConfiguration.getSchema() != null ? mckoiConnectorConfiguration.getSchema() : "";
        String user = mckoiConnectorConfiguration.getInfoProperty("user");
        if(user == null)
            user = "";
        String password = mckoiConnectorConfiguration.getInfoProperty("password");
        if(password == null)
            password = "";
        _name.setText(name);
        _host.setText(host);
        _port.setText(port);
        _schema.setText(schema);
        _user.setText(user);
        // After read, the password here has already been decoded, so the field holds the plain
        // value.
        _password.setText(password);
    }
}
