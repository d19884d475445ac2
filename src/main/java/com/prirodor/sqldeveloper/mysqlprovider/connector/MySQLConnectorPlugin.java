/*
 * Edits one MySQL connection in a Swing panel of label and field pairs for host, port, database,
 * user, password and display name. setConnectorConfiguration copies a stored configuration into
 * the fields and turns null values into empty text. getConnectorConfiguration checks the fields
 * and builds a fresh MySQLConnectorConfiguration tied to the factory given at construction. reset
 * returns the fields to defaults, with the port prefilled. User and password travel in the
 * configuration's Properties under USER_KEY and PASSWORD_KEY, and each is added only when it is
 * non-empty.
 */
package com.prirodor.sqldeveloper.mysqlprovider.connector;

import com.prirodor.layout.TableLayout;
import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.Resources;
import com.prirodor.sqldeveloper.base.connector.ConnectorConfiguration;
import com.prirodor.sqldeveloper.base.connector.ConnectorFactory;
import com.prirodor.sqldeveloper.base.connector.ConnectorPlugin;
import com.prirodor.sqldeveloper.base.connector.InvalidConnectorConfigurationException;
import com.prirodor.sqldeveloper.mysqlprovider.MySQLResources;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.Properties;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * A JPanel displaying the fields required
 * to configure a JDBC connection for a MySQL database.
 */
public class MySQLConnectorPlugin extends JPanel implements ConnectorPlugin {

  // Private data.

  private final ConnectorFactory connectorFactory;

  private final Resources resources;

  private final JTextField hostField;
  private final JTextField portField;
  private final JTextField databaseField;
  private final JTextField userField;
  private final JPasswordField passwordField;
  private final JTextField nameField;

  // Constructors.

  public MySQLConnectorPlugin(Environment environment,
                       ConnectorFactory connectorFactory){
    super(new TableLayout());

    this.connectorFactory = connectorFactory;

    resources = MySQLResources.getInstance();

    hostField = new JTextField(20);
    portField = new JTextField(6);
    databaseField = new JTextField();
    userField = new JTextField(20);
    passwordField = new JPasswordField();
    nameField = new JTextField();


    // setup the gui
    add(new JLabel(resources.getText("MySQLConnector.host") + ":"));

    // The port label and field sit east of the host field inside one panel. Host and port
    // therefore share the single value cell next to the host label.
    JPanel hostPanel = new JPanel(new BorderLayout(8, 0));
    hostPanel.add(hostField, BorderLayout.CENTER);

    JPanel portPanel = new JPanel(new BorderLayout(4, 0));
    portPanel.add(new JLabel(resources.getText("MySQLConnector.port") + ":"), BorderLayout.WEST);
    portPanel.add(portField, BorderLayout.CENTER);

    hostPanel.add(portPanel, BorderLayout.EAST);

    add(hostPanel);

    add(new JLabel(resources.getText("MySQLConnector.database") + ":"));
    add(databaseField);

    add(new JLabel(resources.getText("MySQLConnector.user") + ":"));
    add(userField);

    // The add calls alternate between a label and its field, so inserting a row needs both
    // components added together in that order.
    add(new JLabel(resources.getText("MySQLConnector.password") + ":"));
    add(passwordField);

    add(new JLabel(resources.getText("MySQLConnector.name") + ":"));
    add(nameField);

  }

  // Super interface
  // [ConnectorPlugin]

  /**
   * Always gets the ConnectorFactory
   * provided at instantiation.
   *
   * @return the connector factory
   */
  public ConnectorFactory getConnectorFactory() {
    return connectorFactory;
  }

  /**
   * Gets this.
   *
   * @return this
   */
  public Component getComponent() {
    return this;
  }

  /**
   * Resets the GUI fields to default values.
   */
  public void reset() {
    nameField.setText("");
    hostField.setText("");
    // The port is prefilled with 3306, the usual MySQL port, while every other field is cleared.
    portField.setText("3306");
    databaseField.setText("");
    userField.setText("");
    passwordField.setText("");
  }

  // New API

  public String getHost() {
    return hostField.getText();
  }

  /**
   * Returns null instead of throwing for empty or non-numeric text. For example, "3306" gives
   * 3306, but "" or "3306 " gives null.
   */
  public Integer getPort() {
    Integer result = null;
    try {
      result = new Integer(portField.getText());
    } catch (NumberFormatException e) {
      result = null;
    }

    return result;
  }

  public ConnectorConfiguration getConnectorConfiguration()
      throws InvalidConnectorConfigurationException {

    // The name is not checked, so an empty name is accepted. The configuration then builds its
    // display name from host, database and user.
    String name = nameField.getText();
    String host = hostField.getText();
    if (host == null || host.length() == 0) {
      throw new InvalidConnectorConfigurationException(MySQLResources.getInstance().getText("MySQLConnector.msg.missingHost"));
    }
    // Checks run in this order: host, port present, port numeric, database. The first field that
    // fails decides which message the exception carries.
    String portValue = portField.getText();
    Integer port;
    if (portValue == null || portValue.length() == 0) {
      throw new InvalidConnectorConfigurationException(MySQLResources.getInstance().getText("MySQLConnector.msg.missingPort"));
    }
    try {
      // Parsing is strict: "-1" is accepted, but " 3306" with a leading space fails and raises the
      // formatPort message.
      port = new Integer(portValue);
    } catch (NumberFormatException e) {
      throw new InvalidConnectorConfigurationException(MySQLResources.getInstance().getText("MySQLConnector.msg.formatPort"));
    }
    String database = databaseField.getText();
    if (database == null || database.length() == 0) {
      throw new InvalidConnectorConfigurationException(MySQLResources.getInstance().getText("MySQLConnector.msg.missingDatabase"));
    }
    Properties properties = new Properties();

    String user = userField.getText();
    if (user.length() > 0) {
      properties.put(MySQLConnectorConfiguration.USER_KEY, user);
    }

    // getPassword returns a char array, which is copied into a String because the properties hold
    // strings. The configuration's write step encodes this value.
    String password = new String(passwordField.getPassword());
    if (password.length() > 0) {
      properties.put(MySQLConnectorConfiguration.PASSWORD_KEY, password);
    }

    // The configuration constructor copies these properties into its own Properties object, so
    // later changes to this local one do not reach it.
    return new MySQLConnectorConfiguration(
        getConnectorFactory(),
        name,
        host,
        port,
        database,
        properties
      );
  }

  public void setConnectorConfiguration(ConnectorConfiguration connectorConfiguration) {
    // Any configuration that is not a MySQLConnectorConfiguration fails here with a
    // ClassCastException.
    MySQLConnectorConfiguration connectionConfiguration = (MySQLConnectorConfiguration) connectorConfiguration;

    String name = connectionConfiguration.getName( );
    String host = connectionConfiguration.getHost() != null ? connectionConfiguration.getHost() : "";
    String portValue = connectionConfiguration.getPort() != null ? connectionConfiguration.getPort().toString() : "";
    String database = connectionConfiguration.getDatabase() != null ? connectionConfiguration.getDatabase() : "";
    // Missing user or password entries show as empty fields. getConnectorConfiguration leaves
    // empty values out, so loading and then saving keeps the entries unchanged.
    String user = connectionConfiguration.getInfoProperty(MySQLConnectorConfiguration.USER_KEY);
    if( user == null) user = "";
    String password = connectionConfiguration.getInfoProperty(MySQLConnectorConfiguration.PASSWORD_KEY);
    if( password == null) password = "";

    nameField.setText(name);
    hostField.setText(host);
    portField.setText(portValue);
    databaseField.setText(database);
    userField.setText(user);
    passwordField.setText(password);

  }

}
