/*
 * Swing form for editing a PostgreSQL connection's settings, converting them into a
 * PostgreSQLConnectorConfiguration and back. The constructor lays out labelled fields: host with
 * the port beside it, database, user, password, an editable compatibility choice and a name. reset
 * clears the fields and puts 5432 in the port. getConnectorConfiguration validates host, port and
 * database and builds a new configuration, adding user, password and compatible to the info map
 * only when they are non-empty. setConnectorConfiguration fills the fields from an existing
 * configuration, showing unset values as empty text.
 */
package com.prirodor.sqldeveloper.postgresqlprovider.connector;

import com.prirodor.layout.TableLayout;
import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.Resources;
import com.prirodor.sqldeveloper.base.connector.ConnectorConfiguration;
import com.prirodor.sqldeveloper.base.connector.ConnectorFactory;
import com.prirodor.sqldeveloper.base.connector.ConnectorPlugin;
import com.prirodor.sqldeveloper.base.connector.InvalidConnectorConfigurationException;
import com.prirodor.sqldeveloper.postgresqlprovider.PostgreSQLResources;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.Properties;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * PostgreSQL connector plugin panel.
 */
public class PostgreSQLConnectorPlugin extends JPanel implements ConnectorPlugin
{
  private final ConnectorFactory factory;
  private final Resources resources;
  private final JTextField hostField;
  private final JTextField portField;
  private final JTextField databaseField;
  private final JTextField userField;
  private final JPasswordField passwordField;
  private final JComboBox compatibleBox;
  private final JTextField nameField;



  public PostgreSQLConnectorPlugin (Environment environment, ConnectorFactory factory)
  {
    // Components are added below in pairs, label first and then its field, and that is the
    // sequence the layout receives.
    super(new TableLayout());

    this.factory = factory;
    this.resources = PostgreSQLResources.getInstance();

    this.hostField = new JTextField(20);
    this.portField = new JTextField(6);
    this.databaseField = new JTextField();
    this.userField = new JTextField(20);
    this.passwordField = new JPasswordField();
    // The box is editable, so text outside the listed choices can be typed; both reading and
    // writing go through the editor rather than the selected item.
    this.compatibleBox = new JComboBox(new Object[] { "7.0", "7.1", "7.2", "7.3", "7.4", "7.5" } );
    this.compatibleBox.setEditable(true);
    this.nameField = new JTextField();
    
    add(new JLabel(this.resources.getText("PostgreSQLConnector.host") + ":"));
    // The host field takes the centre and the port label and field sit to its east, so host and
    // port share one row of the form.
    JPanel hostPanel = new JPanel(new BorderLayout(8, 0));
    hostPanel.add(this.hostField, BorderLayout.CENTER);
    JPanel portPanel = new JPanel(new BorderLayout(4, 0));
    portPanel.add(new JLabel(this.resources.getText("PostgreSQLConnector.port") + ":"), 
      BorderLayout.WEST);
    portPanel.add(this.portField, BorderLayout.CENTER);
	hostPanel.add(portPanel, BorderLayout.EAST);
	add(hostPanel);
	
	add(new JLabel(this.resources.getText("PostgreSQLConnector.database") + ":"));
    add(this.databaseField);
	add(new JLabel(this.resources.getText("PostgreSQLConnector.user") + ":"));
    add(this.userField);
	add(new JLabel(this.resources.getText("PostgreSQLConnector.password") + ":"));
    add(this.passwordField);
	add(new JLabel(this.resources.getText("PostgreSQLConnector.compatible") + ":"));
    add(this.compatibleBox);
    
    add(new JLabel(this.resources.getText("PostgreSQLConnector.name") + ":"));
    add(this.nameField);
  }
  
  

  public ConnectorFactory getConnectorFactory ()
  {
    return this.factory;
  }



  public Component getComponent ()
  {
    return this;
  }



  public void reset ()
  {
    this.nameField.setText("");

    this.hostField.setText("");
    // 5432 is the standard PostgreSQL port, offered as the default for a new entry.
    this.portField.setText("5432");
    this.databaseField.setText("");
    this.userField.setText("");
    this.passwordField.setText("");
    // Clearing through the editor leaves empty text, which getConnectorConfiguration treats as no
    // compatible value.
    this.compatibleBox.getEditor().setItem("");
  }



  public String getHost ()
  {
    return this.hostField.getText();
  }



  /**
   * Yields null for text that is not a whole number, such as "" or "54a";
   * getConnectorConfiguration reports the same input as an error instead.
   */
  public Integer getPort ()
  {
    try
    {
      return new Integer(this.portField.getText());
    }
    catch (NumberFormatException ex)
    {
      return null;
    }
  }



  public ConnectorConfiguration getConnectorConfiguration ()
    throws InvalidConnectorConfigurationException
  {
    // The name is not validated; leaving it empty makes the configuration derive its display name
    // from host, database and user.
    String name = this.nameField.getText();

    String host = this.hostField.getText();
    // The checks run in the order host, port present, port format, database, and stop at the first
    // failure, so only that one message is raised.
    if ((host == null) || (host.length() == 0))
    {
      throw new InvalidConnectorConfigurationException(
        PostgreSQLResources.getInstance().getText("PostgreSQLConnector.msg.missingHost"));
    }

    String portString = this.portField.getText();
    if ((portString == null) || (portString.length() == 0))
    {
      throw new InvalidConnectorConfigurationException(
        PostgreSQLResources.getInstance().getText("PostgreSQLConnector.msg.missingPort"));
    }
    
    Integer port;
    try
    {
      // Any text that parses as an int is accepted with no range check; "5432" passes, while "5432
      // " with a trailing space fails with the format message.
      port = new Integer(portString);
    }
    catch (NumberFormatException ex)
    {
      throw new InvalidConnectorConfigurationException(
        PostgreSQLResources.getInstance().getText("PostgreSQLConnector.msg.formatPort"));
    }

    String database = this.databaseField.getText();
    if ((database == null) || (database.length() == 0))
    {
      throw new InvalidConnectorConfigurationException(
        PostgreSQLResources.getInstance().getText("PostgreSQLConnector.msg.missingDatabase"));
    }

    Properties info = new Properties();

    // Reading the editor picks up typed text even when it was never committed as a selection.
    Object compatibleObject = this.compatibleBox.getEditor().getItem();
    String compatible = (compatibleObject == null) ? null : compatibleObject.toString();
    if ((compatible != null) && (compatible.length() > 0))
    {
      info.put(PostgreSQLConnectorConfiguration.COMPATIBLE_KEY, compatible);
    }
    
    String user = this.userField.getText();
    // An empty user field leaves the key absent rather than storing empty text, and the password
    // and compatible values follow the same rule.
    if (user.length() > 0)
    {
      info.put(PostgreSQLConnectorConfiguration.USER_KEY, user);
    }

    // getPassword returns a char array; it is turned into a String so it can go into the
    // Properties map.
    String password = new String(this.passwordField.getPassword());
    if (password.length() > 0)
    {
      info.put(PostgreSQLConnectorConfiguration.PASSWORD_KEY, password);
    }

    // A new configuration is built on each call, and its constructor copies info, so this local
    // map is not shared with it.
    return new PostgreSQLConnectorConfiguration(
      this.getConnectorFactory(), name, host, port, database, info);
  }



  public void setConnectorConfiguration (ConnectorConfiguration connectorConfiguration)
  {
    // The cast requires a PostgreSQL configuration; any other kind fails with ClassCastException.
    PostgreSQLConnectorConfiguration configuration = 
      (PostgreSQLConnectorConfiguration) connectorConfiguration;

    String name = configuration.getName();

    // Null values and missing info keys become empty text, so every field is overwritten and no
    // earlier input survives.
    String host = (configuration.getHost() != null) ? configuration.getHost() : "";
    String port = (configuration.getPort() != null) ? configuration.getPort().toString() : "";
    String database = (configuration.getDatabase() != null) ? configuration.getDatabase() : "";
    String compatible = configuration.getInfoProperty(PostgreSQLConnectorConfiguration.COMPATIBLE_KEY);
    if (compatible == null) { compatible = ""; }
    String user = configuration.getInfoProperty(PostgreSQLConnectorConfiguration.USER_KEY);
    if (user == null) { user = ""; }
    String password = configuration.getInfoProperty(PostgreSQLConnectorConfiguration.PASSWORD_KEY);
    if (password == null) { password = ""; }

    this.nameField.setText(name);

    this.hostField.setText(host);
    this.portField.setText(port);
    this.databaseField.setText(database);
    this.userField.setText(user);
    this.passwordField.setText(password);
    // Set through the editor, mirroring how getConnectorConfiguration reads it, so a value outside
    // the list is still displayed.
    this.compatibleBox.getEditor().setItem(compatible);
  }

}

// end of com.prirodor.sqldeveloper.postgresqlprovider.connector.PostgreSQLConnectorPlugin
