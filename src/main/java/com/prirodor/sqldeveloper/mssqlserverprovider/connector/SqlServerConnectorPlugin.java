package com.prirodor.sqldeveloper.mssqlserverprovider.connector;

import com.prirodor.layout.TableLayout;
import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.Resources;
import com.prirodor.sqldeveloper.base.connector.ConnectorConfiguration;
import com.prirodor.sqldeveloper.base.connector.ConnectorDriverInfo;
import com.prirodor.sqldeveloper.base.connector.ConnectorFactory;
import com.prirodor.sqldeveloper.base.connector.ConnectorPlugin;
import com.prirodor.sqldeveloper.base.connector.InvalidConnectorConfigurationException;
import com.prirodor.sqldeveloper.base.util.NamedValue;
import com.prirodor.sqldeveloper.mssqlserverprovider.SqlServerResources;
import com.prirodor.swing.selection.IncrementalTypeFinder;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.Properties;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class SqlServerConnectorPlugin extends JPanel
        implements ConnectorPlugin {

    /**
     * Connector factory.
     */
    private final ConnectorFactory connectorFactory;
    
    /**
     * Resources.
     */
    private final Resources resources;

    /**
     * Host name field.
     */
    private final JTextField hostField;

    /**
     * Port number field.
     */
    private final JTextField portField;

    /**
     * Database name field.
     */
    private final JTextField databaseField;

    /**
     * Driver type combo box.
     */
    private final JComboBox driverComboBox;

    /**
     * User name field.
     */
    private final JTextField userField;

    /**
     * Password field.
     */
    private final JPasswordField passwordField;

    /**
     * Name field.
     */
    private final JTextField nameField;

    /**
     * Constructor.
     *
     * @param	environment	    Environment.
     * @param	connectorFactory    Connector factory.
     * @param	odbcInfo            Driver information for type "ODBC-JDBC
     *                              bridge".
     * @param	jTdsInfo            Driver information for type "jTDS".
     */
    public SqlServerConnectorPlugin(
            Environment environment,
            ConnectorFactory connectorFactory,
            ConnectorDriverInfo odbcInfo,
            ConnectorDriverInfo jTdsInfo) {

        super(new TableLayout());

        // Accept the parameters.
        this.connectorFactory = connectorFactory;
        this.resources = SqlServerResources.getInstance();

        // Create the host name field.
        this.hostField = new JTextField(20);

        // Create the port field.
        this.portField = new JTextField(6);

        // Create the database name field.
        this.databaseField = new JTextField();

        // Create the driver combo box.
        this.driverComboBox = new JComboBox(
                new Object[] {
                    new NamedValue.NameDisplay(
                            odbcInfo.getDriverName(),
                            SqlServerConnector.ODBC_JDBC_BRIDGE_DRIVER_TYPE),
                    new NamedValue.NameDisplay(
                            jTdsInfo.getDriverName(),
                            SqlServerConnector.J_TDS_DRIVER_TYPE)
                });
        this.driverComboBox.setKeySelectionManager(new IncrementalTypeFinder());
        this.driverComboBox.setSelectedIndex(0);

        // Create the user field.
        this.userField = new JTextField(20);

        // Create the password field.
        this.passwordField = new JPasswordField();

        // Create the name field.
        this.nameField = new JTextField();

        // Lay out the line with the host name and the port number.
        add(new JLabel(new StringBuffer()
                .append(resources.getText("SqlServerConnector.host"))
                .append(":")
                .toString()));
        JPanel hostPortPanel = new JPanel(new BorderLayout(8, 0));
        hostPortPanel.add(hostField, BorderLayout.CENTER);
        JPanel portPanel = new JPanel(new BorderLayout(4, 0));
        portPanel.add(new JLabel(new StringBuffer()
                .append(resources.getText("SqlServerConnector.port"))
                .append(":")
                .toString()), BorderLayout.WEST);
        portPanel.add(portField, BorderLayout.CENTER);
        hostPortPanel.add(portPanel, BorderLayout.EAST);
        add(hostPortPanel);

        // Lay out the line with the database.
        add(new JLabel(new StringBuffer()
                .append(resources.getText("SqlServerConnector.database"))
                .append(":")
                .toString()));
        add(databaseField);

        // Lay out the line with the driver combo box.
        add(new JLabel(new StringBuffer()
                .append(resources.getText("SqlServerConnector.driver"))
                .append(":")
                .toString()));
        add(driverComboBox);

        // Lay out the line with the user name field.
        add(new JLabel(new StringBuffer()
                .append(resources.getText("SqlServerConnector.user"))
                .append(":")
                .toString()));
        add(userField);

        // Lay out the line with the password field.
        add(new JLabel(new StringBuffer()
                .append(resources.getText("SqlServerConnector.password"))
                .append(":")
                .toString()));
        add(passwordField);

        // Lay out the line with the name field.
        add(new JLabel(new StringBuffer()
                .append(resources.getText("SqlServerConnector.name"))
                .append(":")
                .toString()));
        add(nameField);
    }

    /**
     * Returns the ConnectorFactory instance that originated this
     * ConnectorPlugin instance.
     *
     * @return	ConnectorFactory.
     */
    public ConnectorFactory getConnectorFactory() {

        // Return the corresponding field.
        return connectorFactory;
    }

    /**
     * Returns a Component object that this ConnectorPlugin implementation
     * provides.
     *
     * @return	Component object.
     */
    public Component getComponent() {

        // Return the plug-in.
        return this;
    }
    
    /**
     * Resets the ConnectorPlugin to its default field values.
     */
    public void reset() {
        
        nameField.setText("");
        hostField.setText("");
        portField.setText("1433");
        databaseField.setText("");
        driverComboBox.setSelectedIndex(0);
        userField.setText("");
        passwordField.setText("");
    }
    
    /**
     * Returns the host name.
     *
     * @return	Host name.
     */
    public String getHost() {
        
        // Return the corresponding field.
        return hostField.getText();
    }
    
    /**
     * Returns the port number.
     *
     * @return	Port number or null.
     */
    public Integer getPort() {
        
        // Parse the port field.
        try {
            return new Integer(portField.getText());
        } catch(NumberFormatException e) {
            return null;
        }
    }
    
    /**
     * Returns the ConnectorConfiguration corresponding to this ConnectorPlugin
     * (all of the current user input).
     *
     * @return	ConnectorConfiguration.
     *
     * @throws	InvalidConnectorConfigurationException   If the current values
     *                                                  of this ConnectorPlugin
     *                                                  are invalid.
     */
    public ConnectorConfiguration getConnectorConfiguration()
            throws InvalidConnectorConfigurationException {

        // Get the name.
        String name = nameField.getText();
        
        // Get the host name.
        String host = hostField.getText();
        if(host == null || host.length() == 0) {
            throw new InvalidConnectorConfigurationException(
                    SqlServerResources.getInstance().getText(
                            "SqlServerConnector.msg.missingHost"));
        }
        
        // Get the port number.
        String portString = portField.getText();
        if(portString == null || portString.length() == 0) {
            throw new InvalidConnectorConfigurationException(
                    SqlServerResources.getInstance().getText(
                            "SqlServerConnector.msg.missingPort"));
        }
        Integer port;
        try {
            port = new Integer(portString);
        } catch(NumberFormatException e) {
            throw new InvalidConnectorConfigurationException(
                    SqlServerResources.getInstance().getText(
                            "SqlServerConnector.msg.formatPort"));
        }
        
        // Get the database name.
        String database = databaseField.getText();
        if(database.length() == 0) {
            database = null;
        }
        
        // Get the driver type.
        String driverType =
            ((NamedValue) driverComboBox.getSelectedItem()).getStringValue();
        
        // Get the user and password fields.
        Properties properties = new Properties();
        String user = userField.getText();
        if(user.length() > 0) {
            properties.put(SqlServerConnectorConfiguration.USER_KEY, user);
        }
        String password = new String(passwordField.getPassword());
        if(password.length() > 0) {
            properties.put(
                    SqlServerConnectorConfiguration.PASSWORD_KEY, password);
        }
        
        // Return a SqlServerConnectorConfiguration object.
        return new SqlServerConnectorConfiguration(
                getConnectorFactory(),
                name,
                driverType,
                host,
                port,
                database,
                properties);
    }

    /**
     * Sets the ConnectorPlugin to the values taken from the given
     * ConnectorConfiguration instance.
     *
     * @param	connectorConfiguration  ConnectorConfiguration.
     */
    public void setConnectorConfiguration(
            ConnectorConfiguration connectorConfiguration) {
        
        // Get the SQL Server-specific connector configuration.
        SqlServerConnectorConfiguration c =
                (SqlServerConnectorConfiguration) connectorConfiguration;
        
        // Synthesize the plug-in field values.
        String name = c.getName();
        String host = c.getHost() != null ? c.getHost() : "";
        String port = c.getPort() != null ? c.getPort().toString() : "";
        String database = c.getDatabase() != null ? c.getDatabase() : "";
        String user = c.getInfoProperty(
                SqlServerConnectorConfiguration.USER_KEY);
        user = user != null ? user : "";
        String password = c.getInfoProperty(
                SqlServerConnectorConfiguration.PASSWORD_KEY);
        password = password != null ? password : "";
        
        // Set the plug-in with these field values.
        this.nameField.setText(name);
        this.hostField.setText(host);
        this.portField.setText(port);
        this.databaseField.setText(database);
        for(int i = 0; i < this.driverComboBox.getItemCount(); i++) {
            if(((NamedValue) driverComboBox.getItemAt(i))
                    .getStringValue().equals(c.getDriverType())) {
                this.driverComboBox.setSelectedIndex(i);
                break;
            }
        }
        this.userField.setText(user);
        this.passwordField.setText(password);
    }
}
