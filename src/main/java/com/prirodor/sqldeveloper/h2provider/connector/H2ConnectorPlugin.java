/*
 * A Swing form for editing an H2 connection: the user picks a connection mode (remote TCP, remote
 * SSL, embedded file or in-memory), a database, an auto-create flag, host and port, credentials, a
 * cipher and a name. getConnectorConfiguration checks the widgets and builds an
 * H2ConnectorConfiguration from them, and setConnectorConfiguration copies a stored configuration
 * back into the same widgets. Host and port count only when the selected mode value is "tcp" or
 * "ssl"; for the other modes they are reported as null. reset returns every widget to its default,
 * including port 9092.
 */
package com.prirodor.sqldeveloper.h2provider.connector;

import com.prirodor.layout.FormConstraints;
import com.prirodor.layout.FormLayout;
import com.prirodor.layout.FormWeights;
import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.Resources;
import com.prirodor.sqldeveloper.base.connector.ConnectorConfiguration;
import com.prirodor.sqldeveloper.base.connector.ConnectorFactory;
import com.prirodor.sqldeveloper.base.connector.ConnectorPlugin;
import com.prirodor.sqldeveloper.base.connector.InvalidConnectorConfigurationException;
import com.prirodor.sqldeveloper.base.util.NamedValue;
import com.prirodor.sqldeveloper.base.util.NamedValueUtilities;
import com.prirodor.sqldeveloper.h2provider.H2Resources;
import com.prirodor.swing.selection.IncrementalTypeFinder;

import java.awt.Component;
import java.util.Properties;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class H2ConnectorPlugin extends JPanel implements ConnectorPlugin {
  private final ConnectorFactory connectorFactory;
  private final JComboBox typeComboBox;
  private final JTextField databaseField;
  private final JCheckBox autocreateCheckBox;
  private final JTextField hostField;
  private final JTextField portField;
  private final JTextField userField;
  private final JPasswordField passwordField;
  private final JComboBox cipherComboBox;
  private final JTextField nameField;

  public H2ConnectorPlugin(Environment environment, ConnectorFactory connectorFactory) {
    // Four column weights are given, matching the widest row built below: the host label, host
    // field, port label and port field.
    super(new FormLayout(new FormWeights(new int[] { 0, 1, 0, 0 }), null));

    this.connectorFactory = connectorFactory;

    Resources resources = H2Resources.getInstance();

    // Each entry pairs a localized label with the mode string that the rest of the class compares
    // against. setConnectorConfiguration selects an entry by that string rather than by index.
    typeComboBox = new JComboBox(new Object[] {
        new NamedValue.NameDisplay(resources.getText("H2Connector.type.remoteTcp"), "tcp"),
        new NamedValue.NameDisplay(resources.getText("H2Connector.type.remoteSsl"), "ssl"),
        new NamedValue.NameDisplay(resources.getText("H2Connector.type.embeddedFile"), "file"),
        new NamedValue.NameDisplay(resources.getText("H2Connector.type.inMemory"), "mem"),
    });
    typeComboBox.setKeySelectionManager(new IncrementalTypeFinder());
    typeComboBox.setSelectedIndex(0); // tcp

    databaseField = new JTextField(20);

    autocreateCheckBox = new JCheckBox(resources.getText("H2Connector.autocreate"), true);

    hostField = new JTextField(20);
    portField = new JTextField(6);
    userField = new JTextField(20);
    passwordField = new JPasswordField(20);

    // The "none" entry carries a null value. getConnectorConfiguration passes that null on as the
    // cipher, and setConnectorConfiguration selects this entry when a stored cipher is null.
    cipherComboBox = new JComboBox(new Object[] { new NamedValue.NameDisplay(resources.getText("H2Connector.cipher.none"), null),
        new NamedValue.NameDisplay(resources.getText("H2Connector.cipher.aes"), "AES"),
        new NamedValue.NameDisplay(resources.getText("H2Connector.cipher.xtea"), "XTEA") });
    cipherComboBox.setKeySelectionManager(new IncrementalTypeFinder());
    cipherComboBox.setSelectedIndex(0); // none

    nameField = new JTextField(20);

    // One constraints object is reused for every component, and its return value from ha(5) is
    // ignored, so settings persist until changed. For example, w(1) set for the host label still
    // applies to the host field, the port label and the port field.
    FormConstraints constraints = new FormConstraints();
    constraints.ha(5);

    add(new JLabel(resources.getText("H2Connector.type") + ":"), constraints);
    add(typeComboBox, constraints.x(-1).w(3));
    add(new JLabel(resources.getText("H2Connector.database") + ":"), constraints.xy(0, -1).w(1));
    add(databaseField, constraints.x(-1).w(1));
    add(autocreateCheckBox, constraints.x(-1).w(2));
    add(new JLabel(resources.getText("H2Connector.host") + ":"), constraints.xy(0, -1).w(1));
    add(hostField, constraints.x(-1));
    add(new JLabel(resources.getText("H2Connector.port") + ":"), constraints.x(-1));
    add(portField, constraints.x(-1));
    add(new JLabel(resources.getText("H2Connector.user") + ":"), constraints.xy(0, -1).w(1));
    add(userField, constraints.x(-1).w(3));
    add(new JLabel(resources.getText("H2Connector.password") + ":"), constraints.xy(0, -1).w(1));
    add(passwordField, constraints.x(-1).w(3));
    add(new JLabel(resources.getText("H2Connector.cipher") + ":"), constraints.xy(0, -1).w(1));
    add(cipherComboBox, constraints.x(-1).w(3));
    add(new JLabel(resources.getText("H2Connector.name") + ":"), constraints.xy(0, -1).w(1));
    add(nameField, constraints.x(-1).w(3));
  }

  public ConnectorFactory getConnectorFactory() {
    return connectorFactory;
  }

  public Component getComponent() {
    return this;
  }

  /**
   * Unlike the constructor, which leaves the port empty, this fills in 9092.
   */
  public void reset() {
    typeComboBox.setSelectedIndex(0);
    databaseField.setText("");
    autocreateCheckBox.setSelected(true);
    hostField.setText("");
    portField.setText("9092");
    userField.setText("");
    passwordField.setText("");
    cipherComboBox.setSelectedIndex(0); // none
    nameField.setText("");
  }

  public String getHost() {
    String type = NamedValueUtilities.getSelectedStringValue(typeComboBox);
    if ("tcp".equals(type) || "ssl".equals(type)) {
      return this.hostField.getText();
    } else {
      return null;
    }
  }

  /**
   * A port that doesn't parse yields null here instead of an error. For example, "9092" gives
   * 9092, while "abc" or " 9092" (with a leading space) gives null.
   */
  public Integer getPort() {
    String type = NamedValueUtilities.getSelectedStringValue(typeComboBox);
    if ("tcp".equals(type) || "ssl".equals(type)) {
      try {
        return new Integer(this.portField.getText());
      } catch (NumberFormatException nfe) {
        return null;
      }
    } else {
      return null;
    }
  }

  /**
   * Checks run in a fixed order: database first for every mode, then host, then a non-empty port,
   * then a numeric port for "tcp"/"ssl". Only the first failure is reported, as a localized
   * message.
   */
  public ConnectorConfiguration getConnectorConfiguration() throws InvalidConnectorConfigurationException {

    String name = nameField.getText();
    String type = NamedValueUtilities.getSelectedStringValue(typeComboBox);

    String database = databaseField.getText();
    if (database == null || database.length() == 0) {
      throw new InvalidConnectorConfigurationException(H2Resources.getInstance().getText("H2Connector.msg.missingDatabase"));
    }

    // The checkbox is stored inverted. When auto-create is ticked, ifExists is false, so the
    // database may be created; when it is unticked, ifExists is true.
    boolean ifExists = !autocreateCheckBox.isSelected();

    String host;
    Integer port;
    if ("tcp".equals(type) || "ssl".equals(type)) {
      host = this.hostField.getText();
      if (host == null || host.length() == 0) {
        throw new InvalidConnectorConfigurationException(H2Resources.getInstance().getText("H2Connector.msg.missingHost"));
      }

      String portString = this.portField.getText();
      if (portString == null || portString.length() == 0) {
        throw new InvalidConnectorConfigurationException(H2Resources.getInstance().getText("H2Connector.msg.missingPort"));
      }
      try {
        // This is the same parse as in getPort, but here a non-numeric value such as "abc" raises
        // a configuration error instead of yielding null.
        port = new Integer(portString);
      } catch (NumberFormatException nfe) {
        throw new InvalidConnectorConfigurationException(H2Resources.getInstance().getText("H2Connector.msg.portMustBeNumeric"));
      }
    } else {
      // The embedded-file and in-memory modes leave host and port null even if the fields hold
      // text.
      host = null;
      port = null;
    }

    String cipher = NamedValueUtilities.getSelectedStringValue(cipherComboBox);

    // User and password are stored only when non-empty, so blank fields leave the keys absent.
    // setConnectorConfiguration maps an absent key back to an empty field.
    Properties infoProperties = new Properties();
    String user = userField.getText();
    if (user.length() > 0) {
      infoProperties.put("user", user);
    }
    // getPassword returns a char array, which is turned into a String so its length can be tested
    // and stored.
    String password = new String(passwordField.getPassword());
    if (password.length() > 0) {
      infoProperties.put("password", password);
    }

    return new H2ConnectorConfiguration(getConnectorFactory(), name, type, database, ifExists, host, port, cipher, infoProperties);
  }

  public void setConnectorConfiguration(ConnectorConfiguration configuration) {
    // The caller must pass an H2ConnectorConfiguration; any other ConnectorConfiguration makes
    // this cast throw ClassCastException.
    H2ConnectorConfiguration h2Configuration = (H2ConnectorConfiguration) configuration;

    String type = h2Configuration.getType();
    // Null values become empty strings so each text field is cleared rather than left holding
    // earlier text.
    String database = (h2Configuration.getDatabase() != null) ? h2Configuration.getDatabase() : "";
    boolean ifExists = h2Configuration.isIfExists();
    String host = (h2Configuration.getHost() != null) ? h2Configuration.getHost() : "";
    String port = (h2Configuration.getPort() != null) ? h2Configuration.getPort().toString() : "";
    String cipher = h2Configuration.getCipher(); // null selects "none"

    String user = h2Configuration.getInfoProperty("user");
    if (user == null) {
      user = "";
    }
    String password = h2Configuration.getInfoProperty("password");
    if (password == null) {
      password = "";
    }

    String name = h2Configuration.getName();

    NamedValueUtilities.setSelectedValue(typeComboBox, type);
    databaseField.setText(database);
    // This reverses the inversion made in getConnectorConfiguration: ifExists true leaves
    // auto-create unticked.
    autocreateCheckBox.setSelected(!ifExists);
    hostField.setText(host);
    portField.setText(port);
    userField.setText(user);
    passwordField.setText(password);
    NamedValueUtilities.setSelectedValue(cipherComboBox, cipher);
    nameField.setText(name);
  }
}
