/*
 * Provides the Swing form in which a user enters or edits a connection setup. The constructor lays
 * out label/field rows, and the port field sits beside the host field on the same row. reset()
 * fills defaults. setConnectorConfiguration copies a stored configuration into the fields.
 * getConnectorConfiguration checks the fields and builds a new configuration from them. Both
 * directions use the same property keys, so a configuration loaded into the form and read back
 * keeps its host, port, database, user and password.
 */
package com.prirodor.sqldeveloper.mimersqlprovider.connector;

import com.prirodor.layout.TableLayout;
import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.Resources;
import com.prirodor.sqldeveloper.base.connector.ConnectorConfiguration;
import com.prirodor.sqldeveloper.base.connector.ConnectorFactory;
import com.prirodor.sqldeveloper.base.connector.ConnectorPlugin;
import com.prirodor.sqldeveloper.base.connector.InvalidConnectorConfigurationException;
import com.prirodor.sqldeveloper.mimersqlprovider.MimerSQLResources;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.Properties;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class MimerSQLConnectorPlugin extends JPanel implements ConnectorPlugin
{
  private final ConnectorFactory connectorFactory;
  private final Resources resources;
  private final JTextField hostField;
  private final JTextField portField;
  private final JTextField databaseField;
  private final JTextField userField;
  private final JPasswordField passwordField;
  private final JTextField nameField;

  public MimerSQLConnectorPlugin(Environment environment, ConnectorFactory connectorFactory)
  {
    // The table layout places the components added below in order as label/value pairs, one row
    // per setting.
    super(new TableLayout());

    this.connectorFactory = connectorFactory;

    resources = MimerSQLResources.getInstance();

    hostField = new JTextField(20);
    portField = new JTextField(6);
    databaseField = new JTextField();
    userField = new JTextField(20);
    passwordField = new JPasswordField();
    nameField = new JTextField();

    add(new JLabel(resources.getText("MimerSQLConnector.host") + ":"));
    // Host and port share one row: host fills the centre and a nested "port:" label plus field
    // sits on the east side.
    JPanel hostPanel = new JPanel(new BorderLayout(8, 0));
    hostPanel.add(hostField, "Center");
    JPanel hostPortPanel = new JPanel(new BorderLayout(4, 0));
    hostPortPanel.add(new JLabel(resources.getText("MimerSQLConnector.port") + ":"), "West");
    hostPortPanel.add(portField, "Center");
    hostPanel.add(hostPortPanel, "East");
    add(hostPanel);
    add(new JLabel(resources.getText("MimerSQLConnector.database") + ":"));
    add(databaseField);
    add(new JLabel(resources.getText("MimerSQLConnector.user") + ":"));
    add(userField);
    add(new JLabel(resources.getText("MimerSQLConnector.password") + ":"));
    add(passwordField);
    add(new JLabel(resources.getText("MimerSQLConnector.name") + ":"));
    add(nameField);
  }

  public ConnectorFactory getConnectorFactory()
  {
    return connectorFactory;
  }

  public Component getComponent()
  {
    return this;
  }

  public void reset()
  {
    nameField.setText("");
    hostField.setText("localhost");
    // The default port is a literal string; it passes the same numeric check used in
    // getConnectorConfiguration.
    portField.setText("1360");
    databaseField.setText("");
    userField.setText("");
    passwordField.setText("");
  }

  public String getHost()
  {
    return hostField.getText();
  }

  public Integer getPort()
  {
    try {
      return new Integer(portField.getText()); } catch (NumberFormatException e) {
    }
    // Returns null both for an empty field and for text that is not an integer, such as "13a0".
    return null;
  }

  public ConnectorConfiguration getConnectorConfiguration()
    throws InvalidConnectorConfigurationException
  {
    // Checks run in order host, port, database, so the user sees the message for the first missing
    // or invalid field only.
    Properties info = new Properties();

    String host = hostField.getText();
    if ((host == null) || (host.length() == 0))
    {
      throw new InvalidConnectorConfigurationException(
        MimerSQLResources.getInstance().getText("MimerSQLConnector.msg.missingHost"));
    }

    info.put("serverName", host);
    String port = portField.getText();
    if ((port == null) || (port.length() == 0))
    {
      throw new InvalidConnectorConfigurationException(
        MimerSQLResources.getInstance().getText("MimerSQLConnector.msg.missingPort"));
    }

    try
    {
      // The parsed value is thrown away; parsing only checks the format, and the original text is
      // what gets stored under "portNumber".
      new Integer(port); } catch (NumberFormatException e) {
      throw new InvalidConnectorConfigurationException(
        MimerSQLResources.getInstance().getText("MimerSQLConnector.msg.formatPort"));
    }
    info.put("portNumber", port);
    String database = databaseField.getText();
    if ((database == null) || (database.length() == 0))
    {
      throw new InvalidConnectorConfigurationException(
        MimerSQLResources.getInstance().getText("MimerSQLConnector.msg.missingDatabase"));
    }

    info.put("databaseName", database);
    String user = userField.getText();
    // User and password are optional; an empty field leaves the key out of the properties entirely
    // instead of storing an empty string.
    if (user.length() > 0) info.put("user", user);
    String password = new String(passwordField.getPassword());
    if (password.length() > 0) info.put("password", password);

    String connectorConfigurationName = nameField.getText();
    // When no name is entered, one is made from the database and, if present, the user: database
    // "sales" with user "bob" gives "sales - bob", while no user gives just "sales".
    if (connectorConfigurationName.length() == 0) {
      connectorConfigurationName = info.getProperty("databaseName");
      String userName = info.getProperty("user");
      if ((userName != null) && (userName.length() > 0)) {
        connectorConfigurationName = new StringBuffer().append(connectorConfigurationName).append(" - ").append(userName).toString();
      }
    }

    // Because the name is never empty here, the configuration constructor's name check cannot fail
    // on this path.
    return new MimerSQLConnectorConfiguration(getConnectorFactory(), connectorConfigurationName, info);
  }

  public void setConnectorConfiguration(ConnectorConfiguration connectorConfiguration) {
    // Only configurations of this connector's own type can be loaded; the cast fails for others.
    MimerSQLConnectorConfiguration mimerSQLConnectorConfiguration = (MimerSQLConnectorConfiguration)connectorConfiguration;
    String connectorConfigurationName = mimerSQLConnectorConfiguration.getConnectorConfigurationName();

    String host = mimerSQLConnectorConfiguration.getInfoProperty("serverName");
    String port = mimerSQLConnectorConfiguration.getInfoProperty("portNumber");
    String database = mimerSQLConnectorConfiguration.getInfoProperty("databaseName");
    String user = mimerSQLConnectorConfiguration.getInfoProperty("user");
    String password = mimerSQLConnectorConfiguration.getInfoProperty("password");

    nameField.setText(connectorConfigurationName);
    // Keys missing from the properties show as empty fields rather than leaving the previous
    // entry's text in place.
    hostField.setText(host != null ? host : "");
    portField.setText(port != null ? port : "");
    databaseField.setText(database != null ? database : "");
    userField.setText(user != null ? user : "");
    passwordField.setText(password != null ? password : "");
  }
}
