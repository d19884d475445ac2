/*
 * Swing form for editing an Access connection, with a database file field and browse button, plus
 * user, password and name fields, each preceded by a label. getConnectorConfiguration turns the
 * field contents into a new AccessConnectorConfiguration and stores user and password under that
 * class's info keys. setConnectorConfiguration pushes an existing configuration back into the
 * fields, turning missing values into empty text. The browse action opens a file chooser filtered
 * to .mdb files and writes the chosen path into the database field. getHost and getPort return
 * null because the connection is described only by the file path.
 */
package com.prirodor.sqldeveloper.msaccessprovider.connector;

import com.prirodor.layout.TableLayout;
import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.Resources;
import com.prirodor.sqldeveloper.base.connector.ConnectorConfiguration;
import com.prirodor.sqldeveloper.base.connector.ConnectorFactory;
import com.prirodor.sqldeveloper.base.connector.ConnectorPlugin;
import com.prirodor.sqldeveloper.base.connector.InvalidConnectorConfigurationException;
import com.prirodor.sqldeveloper.msaccessprovider.AccessResources;
import com.prirodor.swing.ToolBarButton;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Properties;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;

public class AccessConnectorPlugin extends JPanel implements ConnectorPlugin {

  private final Environment environment;
  private final ConnectorFactory factory;
  private final Resources resources;
  private final JTextField dbqField;
  private final JTextField userField;
  private final JPasswordField passwordField;
  private final JTextField nameField;

  public AccessConnectorPlugin(final Environment environment, final ConnectorFactory factory) {
    super(new TableLayout());
    this.environment = environment;
    this.factory = factory;
    resources = AccessResources.getInstance();

    dbqField = new JTextField();
    userField = new JTextField(20);
    passwordField = new JPasswordField();
    nameField = new JTextField();

    add(new JLabel(resources.getText("AccessConnector.dbq") + ":"));
    // The path field and the browse button share one cell: the field stretches in CENTER while the
    // button keeps its own size in EAST.
    JPanel panel = new JPanel(new BorderLayout(0, 0));
    panel.add(dbqField, BorderLayout.CENTER);
    panel.add(new ToolBarButton(new BrowseAction()), BorderLayout.EAST);
    add(panel);
    add(new JLabel(resources.getText("AccessConnector.user") + ":"));
    add(userField);
    add(new JLabel(resources.getText("AccessConnector.password") + ":"));
    add(passwordField);
    add(new JLabel(resources.getText("AccessConnector.name") + ":"));
    add(nameField);
  }

  public ConnectorFactory getConnectorFactory() {
    return factory;
  }

  public Component getComponent() {
    return this;
  }

  /**
   * Clears every field, including the password, so the form starts empty for a new connection.
   */
  public void reset() {
    nameField.setText("");
    dbqField.setText("");
    userField.setText("");
    passwordField.setText("");
  }

  public String getHost() {
    return null;
  }

  public Integer getPort() {
    return null;
  }

  public ConnectorConfiguration getConnectorConfiguration() throws InvalidConnectorConfigurationException {
    final String name = nameField.getText();
    final String dbq = dbqField.getText();

    // Only the database path is required. An empty name is accepted and later makes
    // getConnectorConfigurationName build a label from the file name and user.
    if ((dbq == null) || (dbq.length() == 0)) {
      throw new InvalidConnectorConfigurationException(AccessResources.getInstance().getText("AccessConnector.msg.missingDbq"));
    }

    final Properties info = new Properties();
    info.put(AccessConnectorConfiguration.USER_KEY, userField.getText());
    // An empty user or password is stored as an empty string rather than left out. The password's
    // char array becomes a String because Properties values are read back with getInfoProperty.
    info.put(AccessConnectorConfiguration.PASSWORD_KEY, new String(passwordField.getPassword()));

    return new AccessConnectorConfiguration(getConnectorFactory(), name, dbq, info);
  }

  public void setConnectorConfiguration(ConnectorConfiguration configuration) {
    // The cast expects a configuration created by the same factory.
    final AccessConnectorConfiguration accessConfiguration = (AccessConnectorConfiguration) configuration;
    final String name = accessConfiguration.getName();
    // A null dbq, user or password is shown as empty text, while the name is passed on unchanged.
    String dbq = (accessConfiguration.getDBQ() != null) ? accessConfiguration.getDBQ() : "";
    String user = accessConfiguration.getInfoProperty(AccessConnectorConfiguration.USER_KEY);

    if (user == null) {
      user = "";
    }

    String password = accessConfiguration.getInfoProperty(AccessConnectorConfiguration.PASSWORD_KEY);

    if (password == null) {
      password = "";
    }

    nameField.setText(name);
    dbqField.setText(dbq);
    userField.setText(user);
    passwordField.setText(password);
  }

  private void browseForDatabase() {
    JFileChooser fileChooser = new JFileChooser();
    fileChooser.setDialogTitle(resources.getText("AccessConnectorPlugin.BrowseAction.name"));
    fileChooser.addChoosableFileFilter(new AccessFileFilter());
    String path = dbqField.getText();

    // Preselects the current path so the chooser opens at the existing file; this is skipped when
    // the field is empty.
    if ((path != null) && (path.length() > 0)) {
      fileChooser.setSelectedFile(new File(path));
    }

    if (fileChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
      File file = fileChooser.getSelectedFile();

      // Only an approved dialog with a selection changes the field; cancelling leaves the previous
      // path in place.
      if (file != null) {
        dbqField.setText(file.getPath());
      }
    }
  }

  private class BrowseAction extends AbstractAction {

    private final AccessConnectorPlugin plugin;

    public BrowseAction() {
      super(resources.getText("AccessConnectorPlugin.BrowseAction.name"), environment.getIdeContext().getIcon("browseSmall"));
      plugin = AccessConnectorPlugin.this;
      // The tooltip repeats the action name, so the button shows the same text whether it is
      // displayed as a label or a hint.
      putValue(SHORT_DESCRIPTION, getValue(NAME));
    }

    public void actionPerformed(final ActionEvent event) {
      plugin.browseForDatabase();
    }
  }

  private class AccessFileFilter extends FileFilter {

    private final AccessConnectorPlugin plugin;

    private AccessFileFilter() {
      plugin = AccessConnectorPlugin.this;
    }

    public boolean accept(File file) {
      // Directories are accepted so the user can navigate through them. Files match on the
      // lower-cased name, so "DATA.MDB" is listed but a ".accdb" file is not.
      if (file.isDirectory() == true) {
        return true;
      }

      return file.getName().toLowerCase().endsWith(".mdb");
    }

    public String getDescription() {
      return plugin.resources.getText("AccessConnectorPlugin.AccessFileFilter.description");
    }
  }
}
