/*
 * A Swing form for entering the settings of a SQLBase connection: host and port on one row, then
 * database, user, password and name, each after its label. getConnectorConfiguration reads the
 * fields into a new SqlBaseConnectorConfiguration, turning an empty host or port into null and
 * storing user and password as properties. setConnectorConfiguration does the reverse and shows
 * null values as empty text, so a configuration shown and read back keeps its nulls. reset clears
 * every field except the port, which it sets to 2155. The factory given at construction is
 * returned by getConnectorFactory and passed to each configuration built here.
 */
package com.prirodor.sqldeveloper.sqlbaseprovider.connector;

import com.prirodor.layout.TableLayout;
import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.Resources;
import com.prirodor.sqldeveloper.base.connector.ConnectorConfiguration;
import com.prirodor.sqldeveloper.base.connector.ConnectorFactory;
import com.prirodor.sqldeveloper.base.connector.ConnectorPlugin;
import com.prirodor.sqldeveloper.base.connector.InvalidConnectorConfigurationException;
import com.prirodor.sqldeveloper.sqlbaseprovider.SqlBaseResources;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.Properties;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Implementation of the <code>ConnectorPlugin</code> interface for SQLBase databases.
 */
public class SqlBaseConnectorPlugin extends JPanel implements ConnectorPlugin {
    /** The connector factory */
    private final ConnectorFactory connectorFactory;
    /** The resources. */
    private final Resources resources;

    // Components of the user interface
    private final JTextField hostField;
    private final JTextField portField;
    private final JTextField databaseField;
    private final JTextField userField;
    private final JPasswordField passwordField;
    private final JTextField nameField;



    /**
     * Constructor.
     */
    public SqlBaseConnectorPlugin(Environment environment, ConnectorFactory factory) {
        // Labels and fields are added below in alternating order, one label before each field.
        super(new TableLayout());
        this.connectorFactory = factory;
        this.resources = SqlBaseResources.getInstance();

        hostField = new JTextField(20);
        portField = new JTextField(6);
        databaseField = new JTextField();
        userField = new JTextField(20);
        passwordField = new JPasswordField();
        nameField = new JTextField();

        add(new JLabel(resources.getText("SqlBaseConnector.host") + ":")); //$NON-NLS-1$ //$NON-NLS-2$
        // The host row is a nested panel, so the port label and field share that row: the host
        // field fills the center and the port sub-panel sits east of it with an 8 pixel gap.
        JPanel tmp = new JPanel(new BorderLayout(8, 0));
        tmp.add(hostField, BorderLayout.CENTER);
            JPanel tmpPort = new JPanel(new BorderLayout(4, 0));
            tmpPort.add(new JLabel(resources.getText("SqlBaseConnector.port") + ":"), BorderLayout.WEST);
            tmpPort.add(portField, BorderLayout.CENTER);
        tmp.add(tmpPort, BorderLayout.EAST);
        add(tmp);
        add(new JLabel(resources.getText("SqlBaseConnector.database") + ":"));
        add(databaseField);
        add(new JLabel(resources.getText("SqlBaseConnector.user") + ":"));
        add(userField);
        add(new JLabel(resources.getText("SqlBaseConnector.password") + ":"));
        add(passwordField);
        add(new JLabel(resources.getText("SqlBaseConnector.name") + ":"));
        add(nameField);
    }



    /**
     * Gets the factory that created this plugin object.
     *
     * @return The factory.
     */
    public ConnectorFactory getConnectorFactory() {
        return connectorFactory;
    }



    /**
     * Gets a component representing the visual configuration.
     *
     * @return The component.
     */
    public Component getComponent() {
        return this;
    }



    /**
     * Sets the plugin back to default values.
     */
    public void reset() {
        nameField.setText("");
        databaseField.setText("");
        hostField.setText("");
        portField.setText("2155");
        userField.setText("");
        passwordField.setText("");
    }



    /**
     * Gets the host.
     * @return The host.
     */
    public String getHost() {
        return hostField.getText();
    }



    /**
     * Gets the port.
     * @return The port, or <b>null</b> if it is not a number.
     */
    public Integer getPort() {
        try {
            // Text such as "007" gives 7, while "", "abc" or a number outside the int range give
            // null through the catch below.
            return new Integer(portField.getText());
        } catch (NumberFormatException e) {
            return null;
        }
    }



    /**
     * Gets the connector configuration from this plugin object.
     *
     * @return The configuration.
     * @exception InvalidConnectorConfigurationException Thrown when the configuration was invalid.
     */
    @SuppressWarnings({"nls"})
    public ConnectorConfiguration getConnectorConfiguration() throws InvalidConnectorConfigurationException {
        String name = nameField.getText();
        String host = hostField.getText();
        // A null host makes SqlBaseConnector.createConnection put localhost into the URL.
        if (host.length() == 0)
            host = null;
        Integer port;
        String tmp = portField.getText();
        // An empty port becomes null, so the URL gets no ":port" part. Unlike getPort, text that
        // is not a number throws with a message instead of quietly becoming null.
        if (tmp.length() == 0)
            port = null;
        else {
            try {
                port = new Integer(tmp);
            } catch (NumberFormatException nfe) {
                throw new InvalidConnectorConfigurationException(SqlBaseResources.getInstance().getText("SqlBaseConnector.msg.formatPort"));
            }
        }
        String database = databaseField.getText();
        // The database is the only required field, because the connection URL ends with "/"
        // followed by the database name.
        if (database == null ||  database.length() == 0)
            throw new InvalidConnectorConfigurationException(SqlBaseResources.getInstance().getText("SqlBaseConnector.msg.missingDatabase"));
        Properties properties = new Properties();
        // User and password are always stored, even when empty. The password is kept as plain text
        // here and is encoded only when the configuration is written to a stream.
        properties.put(SqlBaseConnectorConfiguration.USER_KEY, userField.getText());
        properties.put(SqlBaseConnectorConfiguration.PASSWORD_KEY, new String(passwordField.getPassword()));
        // The name may be empty but is never null here, so the constructor's null check passes.
        // With an empty name, getConnectorConfigurationName builds the display name from the
        // database and user instead.
        return new SqlBaseConnectorConfiguration(getConnectorFactory(), name, host, port, database, properties);
    }



    /**
     * Sets the connection configuration from this plugin object.
     *
     * @param configuration The configuration, should not be <b>null</b>.
     */
    public void setConnectorConfiguration(ConnectorConfiguration configuration) {
        SqlBaseConnectorConfiguration c = (SqlBaseConnectorConfiguration)configuration;

        String name = c.getName();
        // Host, port and database that are null are shown as empty text, which
        // getConnectorConfiguration turns back into null for host and port.
        String host = (c.getHost() != null) ? c.getHost() : "";
        String port = (c.getPort() != null) ? c.getPort().toString() : "";
        String database = (c.getDatabase() != null) ? c.getDatabase() : "";
        // Missing user or password properties are shown as empty fields rather than passing null
        // to setText.
        String user = c.getInfoProperty(SqlBaseConnectorConfiguration.USER_KEY);
        if (user == null)
            user = "";
        String password = c.getInfoProperty(SqlBaseConnectorConfiguration.PASSWORD_KEY);
        if (password == null)
            password = "";
        nameField.setText(name);
        hostField.setText(host);
        portField.setText(port);
        databaseField.setText(database);
        userField.setText(user);
        passwordField.setText(password);
    }


}
