package com.prirodor.sqldeveloper.odbcprovider.connector;

import com.prirodor.layout.TableLayout;
import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.Resources;
import com.prirodor.sqldeveloper.base.connector.ConnectorConfiguration;
import com.prirodor.sqldeveloper.base.connector.ConnectorFactory;
import com.prirodor.sqldeveloper.base.connector.ConnectorPlugin;
import com.prirodor.sqldeveloper.base.connector.InvalidConnectorConfigurationException;
import com.prirodor.sqldeveloper.odbcprovider.ODBCResources;
import com.prirodor.swing.ErrorPane;
import com.prirodor.swing.ToolBarButton;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;

/**
 * Connector plugin allwing to create or select a connector configuration.
 */
public class ODBCConnectorPlugin extends JPanel implements ConnectorPlugin {

  /**
   * The environment.
   */
  private final Environment environment;

  /**
   * The associated connector factory.
   */
  private final ConnectorFactory connectorFactory;

  /**
   * The resources specific  to the ODBC provider.
   */
  private final Resources resources;

  /**
   * The list of DSN names, which must be excluded from connection selection.
   */
  private final List dsnExcludes;

  /**
   * Input field for the DSN.
   */
  private final JComboBox dsnComboBox;

  /**
   * Input field for the user name.
   */
  private final JTextField userField;

  /**
   * Input field for the password.
   */
  private final JPasswordField passwordField;

  /**
   * Input field for the name of a connector configuration.
   */
  private final JTextField nameField;

  /**
   * Display field for the path of the ODBC.ini file.
   */
  private final JTextField odbcIniField;

  /**
   * Construct a new instance.
   *
   * @param environment
   *     The environment.
   * @param econnectorFactory
   *     The {@code ConnectorFactory} which created the connector plugin.
   * @param edsnExcludes
   *     The list of DSN names, which must be excluded from connection selection.
   */
  public ODBCConnectorPlugin(final Environment environment, final ConnectorFactory econnectorFactory,
      final List edsnExcludes) {
    super(new TableLayout());

    // initialize members
    this.environment = environment;
    connectorFactory = econnectorFactory;
    resources = ODBCResources.getInstance();
    dsnExcludes = edsnExcludes;
    dsnComboBox = new JComboBox();
    dsnComboBox.setEditable(true);
    userField = new JTextField(20);
    passwordField = new JPasswordField();
    nameField = new JTextField();
    odbcIniField = new JTextField();
    odbcIniField.setEditable(false);

    // try to initialize with value previously used
    final String lastOdbcIni = getOdbcIniPreference();
    if (lastOdbcIni != null) {
      odbcIniField.setText(lastOdbcIni);
    }
    add(new JLabel(resources.getText("ODBCConnector.dsn") + ":"));
    add(dsnComboBox);
    add(new JLabel(resources.getText("ODBCConnector.user") + ":"));
    add(userField);
    add(new JLabel(resources.getText("ODBCConnector.password") + ":"));
    add(passwordField);
    add(new JLabel(resources.getText("ODBCConnector.name") + ":"));
    add(nameField);
    add(new JLabel("ODBC.ini:"));
    final JPanel odbcIniPanel = new JPanel(new BorderLayout(0, 0));
    odbcIniPanel.add(odbcIniField, BorderLayout.CENTER);
    odbcIniPanel.add(new ToolBarButton(new BrowseAction()), BorderLayout.EAST);
    add(odbcIniPanel);
    try {
      refreshDsnList();
    } catch (IOException ex) {
      ex.printStackTrace();
    }
  }

  /**
   * {@inheritDoc}
   */
  public ConnectorFactory getConnectorFactory() {

    return connectorFactory;
  }

  /**
   * {@inheritDoc}
   */
  public Component getComponent() {

    return this;
  }

  /**
   * {@inheritDoc}
   */
  public void reset() {

    nameField.setText("");
    dsnComboBox.getEditor().setItem("");
    userField.setText("");
    passwordField.setText("");
  }

  /**
   * {@inheritDoc}
   */
  public String getHost() {
    return null;
  }

  /**
   * {@inheritDoc}
   */
  public Integer getPort() {
    return null;
  }


  /**
   * Get the user interfaces content as configuration.
   *
   * @return
   *     The configuration.
   * @throws InvalidConnectorConfigurationException
   *     If some parts of the user interface does contain invalid values.
   */
  public ConnectorConfiguration getConnectorConfiguration()
      throws InvalidConnectorConfigurationException {

    // extract the values from the user interface
    final String connectorName = nameField.getText();
    final String dsn = (String) dsnComboBox.getEditor().getItem();
    if (dsn == null || dsn.length() == 0) {
      throw new InvalidConnectorConfigurationException(ODBCResources.getInstance()
          .getText("ODBCConnector.msg.missingDsn"));
    }
    final Properties info = new Properties();
    info.put(ODBCConnectorConfiguration.USER_KEY, userField.getText());
    info.put(ODBCConnectorConfiguration.PASSWORD_KEY,
        new String(passwordField.getPassword()));
    return new ODBCConnectorConfiguration(getConnectorFactory(),
        connectorName, dsn, info);
  }

  /**
   * {@inheritDoc}
   */
  public void setConnectorConfiguration(
          final ConnectorConfiguration connectorConfiguration) {
    // extract configuration properties
    final ODBCConnectorConfiguration configuration =
        (ODBCConnectorConfiguration) connectorConfiguration;

    final String connectorName = configuration.getName();

    String dsn = configuration.getDSN();

    // fix some values we do allow to be null
    if (dsn == null) {
      dsn = "";
    }
    String user = configuration.getInfoProperty(
        ODBCConnectorConfiguration.USER_KEY);
    if (user == null) {
      user = "";
    }
    String password = configuration.getInfoProperty(
        ODBCConnectorConfiguration.PASSWORD_KEY);
    if (password == null) {
      password = "";
    }

    // fill the user interface with the configuration settings
    nameField.setText(connectorName);
    dsnComboBox.getEditor().setItem(dsn);
    userField.setText(user);
    passwordField.setText(password);
  }

  /**
   * Get the value of the preference settings.
   *
   * @return
   *    The value of the preference settings.
   */
  private String getOdbcIniPreference() {

    return environment.getBaseContext().getPreferences(ODBCConnectorPlugin.class.getName()).get(
        "odbcIni", "");
  }

  /**
   * Set the value of the preference settings.
   *
   * @param eOdbcIni
   *     The value of the preference settings.
   */
  private void setOdbcIniPreference(final String eOdbcIni) {

    environment.getBaseContext().getPreferences(ODBCConnectorPlugin.class.getName()).put(
        "odbcIni", eOdbcIni);
  }

  /**
   * Refresh the whole DSN list.
   * @throws IOException If reading of the ODBC.INI file is failing
   */
  private void refreshDsnList() throws IOException {

    final List dsnList = readDsnNames();

    // remove all existing items and add new ones
    dsnComboBox.removeAllItems();
    for (Iterator it = dsnList.iterator(); it.hasNext();) {
      dsnComboBox.addItem(it.next());
    }
  }

  /**
   * Read the list of DSN names from the ODBC.INI file.
   *
   * @return
   *    A list of comparable {@code String} objects.
   * @throws IOException If reading of the ODBC.INI file is failing
   */
  private List readDsnNames() throws IOException {

    final List dsnList = new ArrayList();
    final String odbcIni = getOdbcIniPreference();

    if (odbcIni.length() > 0) {
      final LineNumberReader br = new LineNumberReader(new FileReader(odbcIni));
      try {

        // read each file line
        String line;
        while ((line = br.readLine()) != null) {

          // match DSN patters like [....]
          final int lineLength = line.length();
          if (lineLength > 2 && line.charAt(0) == '['
              && line.charAt(lineLength - 1) == ']') {

            // only DSNs which are not excluded
            // should be added to the list
            final String dsn = line.substring(1, lineLength - 1);
            if (!dsnExcludes.contains(dsn)) {
              dsnList.add(dsn);
            }
          }
        }
      } finally {
        br.close();
      }

      // sort
      final Collator collator = Collator.getInstance();
      collator.setStrength(Collator.TERTIARY);
      Collections.sort(dsnList, collator);
    }

    return dsnList;
  }

  /**
   * Open a dialog for letting the user choosing of the ODBC.ini
   * configuration file.
   */
  private void browseForIni() {
    final JFileChooser fileChooser = new JFileChooser();
    fileChooser.setDialogTitle(resources.getText("ODBCConnectorPlugin.BrowseAction.name"));
    fileChooser.addChoosableFileFilter(new IniFileFilter());
    final String currentValue = getOdbcIniPreference();
    if (currentValue != null && currentValue.length() > 0) {
      fileChooser.setSelectedFile(new File(currentValue));
    }
    if (fileChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
      final File file = fileChooser.getSelectedFile();
      if (file != null) {
        odbcIniField.setText(file.getPath());
        setOdbcIniPreference(file.getPath());
        try {
          refreshDsnList();
        } catch (FileNotFoundException ex) {
          JOptionPane.showMessageDialog(this,
              resources.getText("ODBCConnectorPlugin."
                  + "msg.fileNotFound", file.getPath()),
                  getConnectorFactory().getConnectorInfo().getName(),
                  JOptionPane.ERROR_MESSAGE);
        } catch (IOException ex) {
          ErrorPane.showErrorDialog(
              this, getName(), ex);
        }
      }
    }
  }

  /**
   * A file filter for *.ini files.
   */
  private class IniFileFilter extends FileFilter {

    /**
     *
     * {@inheritDoc}
     */
    public boolean accept(final File file) {

      if (file.isDirectory()) {
        return true;
      }
      final String fileName = file.getName().toLowerCase();
      return (fileName.endsWith(".ini"));
    }

    /**
     *
     * {@inheritDoc}
     */
    public String getDescription() {

      return resources.getText("ODBCConnectorPlugin.IniFileFilter.description");
    }
  }

  /**
   * An action which is allowing user to browse for the ODBC ini file.
   */
  private class BrowseAction extends AbstractAction {

    /**
     * Default constructor.
     */
    public BrowseAction() {
      super(resources.getText("ODBCConnectorPlugin.BrowseAction.name"),
          environment.getIdeContext().getIcon("browseSmall"));
      putValue(Action.SHORT_DESCRIPTION, getValue(Action.NAME));
    }

    /**
     *
     * {@inheritDoc}
     */
    public void actionPerformed(final ActionEvent e) {

      browseForIni();
    }
  }
}
