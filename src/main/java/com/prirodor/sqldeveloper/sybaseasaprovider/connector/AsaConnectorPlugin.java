/*
 * Builds a Swing form for the connection settings of a database connector and converts between the
 * form and an AsaConnectorConfiguration. The constructor turns each init parameter into a driver
 * choice, then adds label and field components in alternating order to a TableLayout panel. reset
 * puts default values in the fields, getConnectorConfiguration validates host and port and packs
 * the field values into a new configuration with user and password in a Properties object, and
 * setConnectorConfiguration copies a configuration back into the fields.
 */
package com.prirodor.sqldeveloper.sybaseasaprovider.connector;

import com.prirodor.layout.TableLayout;
import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.Resources;
import com.prirodor.sqldeveloper.base.connector.ConnectorConfiguration;
import com.prirodor.sqldeveloper.base.connector.ConnectorFactory;
import com.prirodor.sqldeveloper.base.connector.ConnectorPlugin;
import com.prirodor.sqldeveloper.base.connector.InvalidConnectorConfigurationException;
import com.prirodor.sqldeveloper.base.util.CSVTokenizer;
import com.prirodor.sqldeveloper.base.util.NamedValue;
import com.prirodor.sqldeveloper.sybaseasaprovider.AsaResources;
import com.prirodor.swing.selection.IncrementalTypeFinder;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class AsaConnectorPlugin extends JPanel implements ConnectorPlugin {

    private final ConnectorFactory connectorFactory;
    private final Resources resources;

    private final JTextField hostField;
    private final JTextField portField;
    private final JComboBox driverComboBox;
    private final JTextField userField;
    private final JPasswordField passwordField;
    private final JTextField nameField;

    /**
     * Each init parameter is split on commas, with double quotes for quoting, and must yield
     * exactly two tokens to become a driver choice; any other parameter is reported on standard
     * error and skipped, so "a,b,c" is dropped.
     */
    public AsaConnectorPlugin(Environment environment, ConnectorFactory connectorFactory, List initParameters) {
        super(new TableLayout());

        this.connectorFactory = connectorFactory;
        this.resources = AsaResources.getInstance();

        this.hostField = new JTextField(20);
        this.portField = new JTextField(6);
        {
            List items = new ArrayList();
            CSVTokenizer tokenizer = new CSVTokenizer(',', '"');
            for (Iterator i = initParameters.iterator(); i.hasNext();) {
                String initParameter = (String) i.next();
                String[] tokens = tokenizer.tokenize(initParameter);
                if (tokens.length == 2) {
                    items.add(new NamedValue.ValueDisplay(tokens[1], tokens[0]));
                } else {
                    System.err.println(getClass().getName() + " warning - illegal init parameter '" + initParameter + "'");
                }
            }
            // ValueDisplay items must be NamedValue instances for this array store to succeed, and
            // the casts to NamedValue further down rely on the same fact.
            this.driverComboBox = new JComboBox(items.toArray(new NamedValue[items.size()]));
            this.driverComboBox.setKeySelectionManager(new IncrementalTypeFinder());
            // JComboBox rejects index 0 on an empty list, so at least one init parameter must have
            // two tokens or construction fails.
            this.driverComboBox.setSelectedIndex(0);
        }
        this.userField = new JTextField(20);
        this.passwordField = new JPasswordField();
        this.nameField = new JTextField();

        // Initialize the components in this panel.
        add(new JLabel(this.resources.getText("AsaConnector.host") + ":"));
        // Host and port share one row: the host field takes the centre and stretches, while the
        // port label and field sit together at the east edge.
        JPanel panel = new JPanel(new BorderLayout(8, 0));
        panel.add(this.hostField, BorderLayout.CENTER);
        {
            JPanel panel2 = new JPanel(new BorderLayout(4, 0));
            panel2.add(new JLabel(this.resources.getText("AsaConnector.port") + ":"), BorderLayout.WEST);
            panel2.add(this.portField, BorderLayout.CENTER);
            panel.add(panel2, BorderLayout.EAST);
        }
        add(panel);
        add(new JLabel(this.resources.getText("AsaConnector.driver") + ":"));
        add(this.driverComboBox);
        add(new JLabel(this.resources.getText("AsaConnector.user") + ":"));
        add(this.userField);
        add(new JLabel(this.resources.getText("AsaConnector.password") + ":"));
        add(this.passwordField);
        add(new JLabel(this.resources.getText("AsaConnector.name") + ":"));
        add(this.nameField);
    }

    public ConnectorFactory getConnectorFactory() {
        return this.connectorFactory;
    }

    //
    // ConnectorPlugin interface
    //

    public Component getComponent() {
        return this;
    }

    public void reset() {
        this.nameField.setText("");
        this.hostField.setText("");
        // The port field is pre-filled with 2638, and the driver returns to the first choice built
        // from the init parameters.
        this.portField.setText("2638");
        this.driverComboBox.setSelectedIndex(0);
        this.userField.setText("");
        this.passwordField.setText("");
    }

    public String getHost() {
        return this.hostField.getText();
    }

    /**
     * Returns null instead of throwing when the text is not an integer, so both "" and "abc" give
     * null with no message.
     */
    public Integer getPort() {
        Integer port = null;
        try {
            port = new Integer(this.portField.getText());
        } catch (NumberFormatException e) {
        }
        return port;
    }

    /**
     * Checks run in a fixed order, and the first failure is thrown with a localized message: an
     * empty host, then an empty port, then a port that does not parse, so "26x8" reports the
     * format message. The name is never checked and may be empty.
     */
    public ConnectorConfiguration getConnectorConfiguration() throws InvalidConnectorConfigurationException {
        final String name = this.nameField.getText();

        String host = this.hostField.getText();
        if (host == null || host.length() == 0) {
            throw new InvalidConnectorConfigurationException(this.resources.getText("AsaConnector.msg.missingHost"));
        }

        Integer port = null;
        {
            String portString = this.portField.getText();
            if (portString == null || portString.length() == 0) {
                throw new InvalidConnectorConfigurationException(this.resources.getText("AsaConnector.msg.missingPort"));
            }

            try {
                port = new Integer(portString);
            } catch (NumberFormatException e) {
                throw new InvalidConnectorConfigurationException(this.resources.getText("AsaConnector.msg.formatPort"));
            }
        }

        // The driver stored in the configuration is the string value of the selected choice, which
        // is the same value setConnectorConfiguration matches on.
        final String driver = ((NamedValue) this.driverComboBox.getSelectedItem()).getStringValue();
        final Properties info = new Properties();
        info.put("user", this.userField.getText());
        // The password char array is copied into a String so it can be stored beside the user name
        // in the Properties passed to the configuration.
        info.put("password", new String(this.passwordField.getPassword()));

        return new AsaConnectorConfiguration(getConnectorFactory(), name, host, port, driver, info);
    }

    public void setConnectorConfiguration(ConnectorConfiguration connectorConfiguration) {
        // Any other ConnectorConfiguration type throws ClassCastException here. Null host, port,
        // driver, user and password become empty text, but the name is passed on unchanged.
        AsaConnectorConfiguration config = (AsaConnectorConfiguration) connectorConfiguration;
        String name = config.getName();
        String host = config.getHost() != null ? config.getHost() : "";
        String port = config.getPort() != null ? config.getPort().toString() : "";
        String driver = config.getDriver() != null ? config.getDriver() : "";
        String user = config.getInfoProperty("user");
        if (user == null) {
            user = "";
        }
        String password = config.getInfoProperty("password");
        if (password == null) {
            password = "";
        }

        this.nameField.setText(name);
        this.hostField.setText(host);
        this.portField.setText(port);
        // The driver choice is found by comparing string values, and the first match wins. If no
        // choice matches, the current selection is kept, so an unknown driver leaves whatever was
        // selected before.
        for (int i = 0; i < this.driverComboBox.getItemCount(); i++) {
            if (((NamedValue) this.driverComboBox.getItemAt(i)).getStringValue().equals(driver)) {
                this.driverComboBox.setSelectedIndex(i);
                break;
            }
        }
        this.userField.setText(user);
        this.passwordField.setText(password);
    }
}
