/*
 * Builds a Swing form that edits an Oracle connection and converts it to and from an
 * OracleConnectorConfiguration. Three mutually exclusive radio buttons choose how the database is
 * identified: host/port/service, a full service definition, or a net service read from a tnsnames
 * file. Each radio owns a set of input components, and updateEnabledState enables only the set of
 * the selected radio. A change listener that calls it is attached in addNotify and removed in
 * removeNotify, so the constructor and setConnectorConfiguration call it directly.
 * getConnectorConfiguration validates the fields of the chosen mode and maps it to a numeric cit
 * code, and setConnectorConfiguration maps that code back to the radios.
 */
package com.prirodor.sqldeveloper.oracleprovider.connector;

import com.prirodor.layout.BarLayout;
import com.prirodor.layout.TableLayout;
import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.Resources;
import com.prirodor.sqldeveloper.base.connector.ConnectorConfiguration;
import com.prirodor.sqldeveloper.base.connector.ConnectorFactory;
import com.prirodor.sqldeveloper.base.connector.ConnectorPlugin;
import com.prirodor.sqldeveloper.base.connector.InvalidConnectorConfigurationException;
import com.prirodor.sqldeveloper.base.util.NamedValue;
import com.prirodor.sqldeveloper.oracleprovider.OracleResources;
import com.prirodor.swing.ComboBoxDelegateListModel;
import com.prirodor.swing.ErrorPane;
import com.prirodor.swing.ToolBarButton;
import com.prirodor.swing.selection.IncrementalTypeFinder;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.filechooser.FileFilter;

public class OracleConnectorPlugin extends JPanel
  implements ConnectorPlugin {
  private final Environment environment;
  private final ConnectorFactory connectorFactory;
  private final Resources resources;
  private final JRadioButton hostPortRadio;
  /**
   * Components enabled only while hostPortRadio is selected; the radio buttons themselves are in
   * none of the three sets, so they always stay enabled.
   */
  private final Set hostPortComponents;
  private final JRadioButton serviceDefinitionRadio;
  private final Set serviceDefinitionComponents;
  private final JRadioButton netServiceRadio;
  private final Set netServiceComponents;
  private final ChangeListener citListener;
  /**
   * Holds the net services parsed from the tnsnames file; it is reloaded when the user browses to
   * another file, and netServiceCombo reads it through a delegating model.
   */
  private final NetServiceListModel netServiceModel;
  private final JComboBox internalLogonCombo;
  private final JComboBox netServiceCombo;
  private final JComboBox serviceTypeCombo;
  private final JTextField tnsNamesFileField;
  private final JTextField userField;
  private final JTextField serviceDefinitionField;
  private final JComboBox driverTypeCombo;
  private final JTextField portField;
  private final JTextField nameField;
  private final JPasswordField passwordField;
  private final JTextField hostField;
  private final JTextField serviceNameField;

  public OracleConnectorPlugin(Environment environment,
                               ConnectorFactory connectorFactory) {
    super(new TableLayout());
    this.environment = environment;
    this.connectorFactory = connectorFactory;
    resources = OracleResources.getInstance();

    // Both the first two radios are created selected, but ButtonGroup.add deselects any selected
    // button added after the group already has a selection, so host/port is the initial choice.
    hostPortRadio = new JRadioButton(resources.getText("OracleConnector.cit.hostPortService") + ":", true);
    hostPortRadio.setMargin(new Insets(0, 0, 0, 0));
    serviceDefinitionRadio = new JRadioButton(resources.getText("OracleConnector.cit.serviceDefinition") + ":", true);
    serviceDefinitionRadio.setMargin(new Insets(0, 0, 0, 0));
    netServiceRadio = new JRadioButton(resources.getText("OracleConnector.cit.netService") + ":", false);
    netServiceRadio.setMargin(new Insets(0, 0, 0, 0));

    ButtonGroup citGroup = new ButtonGroup();
    citGroup.add(hostPortRadio);
    citGroup.add(serviceDefinitionRadio);
    citGroup.add(netServiceRadio);

    // A button model also fires for arm, press and rollover changes, so the listener only acts
    // when the change leaves the model selected.
    citListener = new ChangeListener() {
      public void stateChanged(ChangeEvent event) {
        ButtonModel buttonModel = (ButtonModel) event.getSource();
        if (buttonModel.isSelected()) {
          updateEnabledState();
        }
      }
    };

    hostField = new JTextField(20);
    portField = new JTextField(6);
    serviceTypeCombo = new JComboBox(new Object[]{
      resources.getText("OracleConnector.cit.serviceName"),
      resources.getText("OracleConnector.cit.sid")});
    serviceNameField = new JTextField(8);

    serviceDefinitionField = new JTextField(30);

    netServiceModel = new NetServiceListModel(environment);
    netServiceCombo = new JComboBox(new ComboBoxDelegateListModel(netServiceModel));
    netServiceCombo.setMaximumRowCount(20);
    netServiceCombo.setKeySelectionManager(new IncrementalTypeFinder());
    tnsNamesFileField = new JTextField();
    tnsNamesFileField.setEditable(false);
    String tnsNamesFile = netServiceModel.getTnsNamesFile();
    if (tnsNamesFile != null) {
      tnsNamesFileField.setText(tnsNamesFile);
    }

    userField = new JTextField(20);
    passwordField = new JPasswordField();
    internalLogonCombo = new JComboBox(new Object[]{
      new NamedValue.NameDisplay(resources.getText("OracleConnector.internalLogon.default"), null),
      new NamedValue.NameDisplay(resources.getText("OracleConnector.internalLogon.sysoper"), "sysoper"),
      new NamedValue.NameDisplay(resources.getText("OracleConnector.internalLogon.sysdba"), "sysdba")});
    internalLogonCombo.setKeySelectionManager(new IncrementalTypeFinder());
    internalLogonCombo.setSelectedIndex(0);

    nameField = new JTextField();

    driverTypeCombo = new JComboBox(new Object[]{
      new NamedValue.NameDisplay(resources.getText("OracleConnector.driverType.thin"), "thin"),
      new NamedValue.NameDisplay(resources.getText("OracleConnector.driverType.oci"), "oci")});
    driverTypeCombo.setKeySelectionManager(new IncrementalTypeFinder());
    driverTypeCombo.setSelectedIndex(0);

    add(hostPortRadio);
    // Each set is filled while the row is laid out, because addToSet returns its argument and can
    // wrap the component being added.
    Set set = new HashSet();
    JPanel hostPortPanel = new JPanel(new BarLayout(0, 2, -1, 4));
    hostPortPanel.add(addToSet(set, new JLabel(":")));
    hostPortPanel.add(addToSet(set, portField));
    hostPortPanel.add(addToSet(set, new JLabel("/")));
    hostPortPanel.add(addToSet(set, serviceTypeCombo));
    hostPortPanel.add(addToSet(set, serviceNameField));
    JPanel hostPortPanel2 = new JPanel(new BorderLayout(4, 0));
    hostPortPanel2.add(addToSet(set, hostField), BorderLayout.CENTER);
    hostPortPanel2.add(hostPortPanel, BorderLayout.EAST);
    add(hostPortPanel2);
    hostPortComponents = set;

    add(Box.createVerticalStrut(4));

    add(Box.createVerticalStrut(4));
    add(serviceDefinitionRadio);
    set = new HashSet();
    add(addToSet(set, serviceDefinitionField));
    serviceDefinitionComponents = set;

    add(Box.createVerticalStrut(4));

    add(Box.createVerticalStrut(4));
    add(netServiceRadio);

    set = new HashSet();
    add(addToSet(set, netServiceCombo));
    add(addToSet(set, new IndentLabel(netServiceRadio, resources.getText("OracleConnector.tnsNamesFile") + ":")));
    JPanel tnsNamesPanel = new JPanel(new BorderLayout(0, 0));
    tnsNamesPanel.add(addToSet(set, tnsNamesFileField), BorderLayout.CENTER);
    tnsNamesPanel.add(addToSet(set, new ToolBarButton(new BrowseAction())), BorderLayout.EAST);
    add(tnsNamesPanel);
    netServiceComponents = set;

    add(Box.createVerticalStrut(4));

    add(Box.createVerticalStrut(4));
    add(new JLabel(resources.getText("OracleConnector.user") + ":"));
    add(userField);
    add(new JLabel(resources.getText("OracleConnector.password") + ":"));
    add(passwordField);
    add(new JLabel(resources.getText("OracleConnector.internalLogon") + ":"));
    add(internalLogonCombo);
    add(new JLabel(resources.getText("OracleConnector.name") + ":"));
    add(nameField);
    add(new JLabel(resources.getText("OracleConnector.driverType") + ":"));
    add(driverTypeCombo);

    // A missing or malformed tnsnames file only prints a stack trace here, so the panel is still
    // built with an empty or partial net service list.
    try {
      netServiceModel.loadNetServices();
    } catch (TnsNamesParser.TNSNamesFormatException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    } catch (Throwable t) {
      t.printStackTrace();
    }

    // The radio listener is not attached until addNotify, so the initial enabled state has to be
    // applied here.
    updateEnabledState();
  }

  /**
   * The listener is registered only while the panel is displayable, and removeNotify detaches it
   * again so the radio models do not keep a reference to a discarded panel.
   */
  public void addNotify() {
    super.addNotify();
    hostPortRadio.getModel().addChangeListener(citListener);
    serviceDefinitionRadio.getModel().addChangeListener(citListener);
    netServiceRadio.getModel().addChangeListener(citListener);
  }

  public void removeNotify() {
    hostPortRadio.getModel().removeChangeListener(citListener);
    serviceDefinitionRadio.getModel().removeChangeListener(citListener);
    netServiceRadio.getModel().removeChangeListener(citListener);
    super.removeNotify();
  }

  private Component addToSet(Set set, Component component) {
    set.add(component);
    return component;
  }

  /**
   * Enables or disables every component in each set to match its radio. For example, with
   * netServiceRadio selected the combo, file label, file field and browse button are enabled,
   * while the host/port and service definition inputs are disabled.
   */
  private void updateEnabledState() {
    boolean hostPortState = hostPortRadio.isSelected();
    for (Iterator i = hostPortComponents.iterator(); i.hasNext(); ) {
      Component component = (Component) i.next();
      component.setEnabled(hostPortState);
    }

    boolean serviceDefinitionState = serviceDefinitionRadio.isSelected();
    for (Iterator i = serviceDefinitionComponents.iterator(); i.hasNext(); ) {
      Component component = (Component) i.next();
      component.setEnabled(serviceDefinitionState);
    }

    boolean netServiceState = netServiceRadio.isSelected();
    for (Iterator i = netServiceComponents.iterator(); i.hasNext(); ) {
      Component component = (Component) i.next();
      component.setEnabled(netServiceState);
    }
  }

  public ConnectorFactory getConnectorFactory() {
    return connectorFactory;
  }

  public Component getComponent() {
    return this;
  }

  /**
   * Clears every input and returns the combos to their first entry, but leaves the selected radio
   * and the tnsnames file unchanged.
   */
  public void reset() {
    nameField.setText("");
    hostField.setText("");
    portField.setText("");
    serviceNameField.setText("");
    serviceTypeCombo.setSelectedIndex(0);
    serviceDefinitionField.setText("");
    if (netServiceCombo.getItemCount() > 0) {
      netServiceCombo.setSelectedItem(null);
    }
    userField.setText("");
    passwordField.setText("");
    internalLogonCombo.setSelectedIndex(0);
    driverTypeCombo.setSelectedIndex(0);
  }

  public String getHost() {
    return hostField.getText();
  }

  /**
   * Returns null when the port text is empty or not an integer, for example "" or "15a1".
   */
  public java.lang.Integer getPort() {
    try {
      return new Integer(portField.getText());
    } catch (NumberFormatException e) {
      return null;
    }
  }

  /**
   * Empty text fields become null so validation can test for presence. Fields of unselected modes
   * are still read and passed into the configuration.
   */
  public ConnectorConfiguration getConnectorConfiguration()
    throws InvalidConnectorConfigurationException {
    String name = nameField.getText();

    String host = hostField.getText();
    if (host.length() == 0) {
      host = null;
    }

    String portText = portField.getText();
    Integer port;
    // A non-empty port that does not parse, such as "1521x", fails here even when another mode is
    // selected, because the port is parsed before the mode is checked.
    if (portText != null && portText.length() > 0) {
      try {
        port = Integer.valueOf(portText);
      } catch (NumberFormatException e) {
        throw new InvalidConnectorConfigurationException(resources.getText("OracleConnector.msg.formatPort"));
      }
    } else {
      port = null;
    }

    String serviceName = serviceNameField.getText();
    if (serviceName.length() == 0) {
      serviceName = null;
    }

    String serviceDefinition = serviceDefinitionField.getText();
    if (serviceDefinition.length() == 0) {
      serviceDefinition = null;
    }

    NetServiceEntry netService = (NetServiceEntry) netServiceCombo.getSelectedItem();
    int cit;
    if (hostPortRadio.isSelected()) {

      // The checks run in order host, port, service name, so only the first missing value is
      // reported.
      if (host == null) {
        throw new InvalidConnectorConfigurationException(resources.getText("OracleConnector.msg.missingHost"));
      }
      if (port == null) {
        throw new InvalidConnectorConfigurationException(resources.getText("OracleConnector.msg.missingPort"));
      }
      if (serviceName == null) {
        throw new InvalidConnectorConfigurationException(resources.getText("OracleConnector.msg.missingService"));
      }

      // Index 0 of serviceTypeCombo is the service name entry and gives cit 2; index 1 is the SID
      // entry and gives cit 0. setConnectorConfiguration relies on the same mapping.
      if (serviceTypeCombo.getSelectedIndex() == 0) {
        // host, port and service name
        cit = 2;
      } else {
        // host, port and SID
        cit = 0;
      }

    } else if (serviceDefinitionRadio.isSelected()) {
      // service definition
      cit = 3;

      if (serviceDefinition == null) {
        throw new InvalidConnectorConfigurationException(resources.getText("OracleConnector.msg.missingServiceDefinition"));
      }

    } else if (netServiceRadio.isSelected()) {
      // net service
      cit = 1;

      if (netService == null) {
        throw new InvalidConnectorConfigurationException(resources.getText("OracleConnector.msg.missingNetService"));
      }

    } else {
      // Reached only if no radio in the group is selected.
      throw new IllegalStateException("no cit selected");
    }

    String driverType = ((NamedValue) driverTypeCombo.getSelectedItem()).getStringValue();

    // The password char array is copied into a String, since Properties stores string values.
    Properties infoProperties = new Properties();
    infoProperties.put("user", userField.getText());
    infoProperties.put("password", new String(passwordField.getPassword()));
    String internalLogon = ((NamedValue) internalLogonCombo.getSelectedItem()).getStringValue();
    // The default internal logon entry has a null value, so the property is added only for sysoper
    // or sysdba.
    if (internalLogon != null) {
      infoProperties.put("internal_logon", internalLogon);
    }

    return new OracleConnectorConfiguration(getConnectorFactory(),
                                            name,
                                            cit,
                                            host,
                                            port,
                                            serviceName,
                                            serviceDefinition,
                                            netService != null ? netService.getServiceName() : null,
                                            driverType,
                                            infoProperties);
  }

  /**
   * The argument must be an OracleConnectorConfiguration, or the cast fails. The name is written
   * before the cit is checked, so an unknown cit leaves the name already changed when the
   * exception is thrown.
   */
  public void setConnectorConfiguration(ConnectorConfiguration connectorConfig) {
    OracleConnectorConfiguration oraConnectorConfig = (OracleConnectorConfiguration) connectorConfig;
    nameField.setText(oraConnectorConfig.getName());

    if (oraConnectorConfig.getCit() == 2) {
      hostPortRadio.setSelected(true);
      serviceTypeCombo.setSelectedIndex(0);

    } else if (oraConnectorConfig.getCit() == 0) {
      hostPortRadio.setSelected(true);
      serviceTypeCombo.setSelectedIndex(1);

    } else if (oraConnectorConfig.getCit() == 3) {
      serviceDefinitionRadio.setSelected(true);

    } else if (oraConnectorConfig.getCit() == 1) {
      netServiceRadio.setSelected(true);

    } else {
      throw new IllegalArgumentException("unknown cit " + oraConnectorConfig.getCit());
    }

    // A null value passed to setText clears the field.
    hostField.setText(oraConnectorConfig.getHost() != null ? oraConnectorConfig.getHost() : null);
    portField.setText(oraConnectorConfig.getPort() != null ? oraConnectorConfig.getPort().toString() : null);
    serviceNameField.setText(oraConnectorConfig.getService() != null ? oraConnectorConfig.getService() : null);

    serviceDefinitionField.setText(oraConnectorConfig.getServiceDefinition() != null ? oraConnectorConfig.getServiceDefinition() : null);

    // Finds the loaded entry whose service name equals the stored one by a linear scan. If the
    // tnsnames list no longer contains it, the selection becomes null and the combo shows nothing.
    NetServiceEntry netService = null;
    for (int i = 0; i < netServiceModel.getSize(); i++) {
      NetServiceEntry entry = (NetServiceEntry) netServiceModel.getElementAt(i);
      if (entry.getServiceName()
        .equals(oraConnectorConfig.getNetServiceName())) {
        netService = entry;
        break;
      }
    }
    netServiceCombo.setSelectedItem(netService);

    String user = oraConnectorConfig.getInfoProperty("user");
    userField.setText(user != null ? user : "");
    String password = oraConnectorConfig.getInfoProperty("password");
    passwordField.setText(password != null ? password : "");
    String internalLogon = oraConnectorConfig.getInfoProperty("internal_logon");
    // The comparison is null-aware: a configuration without internal_logon matches the default
    // entry, and "sysdba" matches the third entry. If no entry matches, the previous selection
    // stays.
    for (int i = 0; i < internalLogonCombo.getItemCount(); i++) {
      NamedValue namedValue = (NamedValue) internalLogonCombo.getItemAt(i);
      String value = (String) namedValue.getStringValue();
      if (value != null ? value.equals(internalLogon) : internalLogon == null) {
        internalLogonCombo.setSelectedItem(namedValue);
        break;
      }
    }

    String driverType = oraConnectorConfig.getDriverType();
    for (int i = 0; i < driverTypeCombo.getItemCount(); i++) {
      NamedValue namedValue = (NamedValue) driverTypeCombo.getItemAt(i);
      String value = (String) namedValue.getStringValue();
      if (value != null ? value.equals(driverType) : driverType == null) {
        driverTypeCombo.setSelectedItem(namedValue);
        break;
      }
    }

    // Needed because selecting a radio in code only triggers the listener while the panel is
    // displayable.
    updateEnabledState();
  }

  /**
   * Opens a file chooser on the current tnsnames file. On approval it stores the path in both the
   * read-only field and the model, then reloads the net service list. Load errors are shown in a
   * dialog instead of being thrown.
   */
  private void showTnsNamesChooser() {
    JFileChooser chooser = new JFileChooser();
    chooser.setDialogTitle(resources.getText("OracleConnectorPlugin.BrowseAction.name"));
    chooser.addChoosableFileFilter(new IniFileFilter());
    String tnsNamesFile = netServiceModel.getTnsNamesFile();
    if (tnsNamesFile != null && tnsNamesFile.length() > 0) {
      chooser.setSelectedFile(new File(tnsNamesFile));
    }
    int rc = chooser.showOpenDialog(this);
    if (rc == JFileChooser.APPROVE_OPTION) {
      File selectedFile = chooser.getSelectedFile();
      if (selectedFile != null) {
        tnsNamesFileField.setText(selectedFile.getPath());
        netServiceModel.setTnsNamesFile(selectedFile.getPath());
        try {
          netServiceModel.loadNetServices();
        } catch (TnsNamesParser.TNSNamesFormatException e) {
          ErrorPane.showErrorDialog(this, OracleConnectorPlugin.this.getName(), e);
        } catch (FileNotFoundException e) {
          JOptionPane.showMessageDialog(this,
                                        resources.getText("OracleConnectorPlugin.msg.fileNotFound", selectedFile.getPath()),
                                        getConnectorFactory().getConnectorInfo().getName(),
                                        JOptionPane.ERROR_MESSAGE);
        } catch (IOException e) {
          ErrorPane.showErrorDialog(this, OracleConnectorPlugin.this.getName(), e);
        }
      }
    }
  }

  /**
   * Directories are accepted so the user can navigate into them. Files are accepted when their
   * lowercased name ends in ".ora", so "TNSNAMES.ORA" matches.
   */
  private class IniFileFilter extends FileFilter {
    public boolean accept(File f) {
      if (f.isDirectory()) {
        return true;
      }

      String fileName = f.getName();

      return fileName.toLowerCase().endsWith(".ora");
    }

    public String getDescription() {
      return resources.getText("OracleConnectorPlugin.OraFileFilter.description");
    }
  }

  /**
   * The toolbar button that opens the tnsnames chooser. Its tooltip reuses the action name.
   */
  private class BrowseAction extends AbstractAction {
    public BrowseAction() {
      super(resources.getText("OracleConnectorPlugin.BrowseAction.name"),
            environment.getIdeContext().getIcon("browseSmall"));
      putValue(Action.SHORT_DESCRIPTION, getValue(Action.NAME));
    }

    public void actionPerformed(ActionEvent event) {
      showTnsNamesChooser();
    }
  }

  /**
   * Label indented by the width of the radio button icon so that its text
   * lines up with the text of the given radio button.
   */
  private class IndentLabel extends JLabel {
    private final AbstractButton radioButton;

    private final Icon radioIcon;


    /**
     * The invisible icon has the current look-and-feel radio icon's size, or zero when none is
     * defined. The gap and text positions are copied from the radio so the text starts at the same
     * offset.
     */
    public IndentLabel(JRadioButton radio, String title) {
      super(title);
      radioButton = radio;
      radioIcon = UIManager.getIcon("RadioButton.icon");
      Icon i = new Icon() {
        public void paintIcon(Component c, Graphics g, int x, int y) {
        }


        public int getIconWidth() {
          return (radioIcon != null) ?
            radioIcon.getIconWidth() : 0;
        }


        public int getIconHeight() {
          return (radioIcon != null) ?
            radioIcon.getIconHeight() : 0;
        }
      };
      setIcon(i);
      // The same icon is set as the disabled icon so the indent stays while the label is disabled
      // along with the other net service components.
      setDisabledIcon(i);
      setIconTextGap(radioButton.getIconTextGap());
      setHorizontalTextPosition(radioButton.getHorizontalTextPosition());
      setVerticalTextPosition(radioButton.getVerticalTextPosition());
    }
  }
}
