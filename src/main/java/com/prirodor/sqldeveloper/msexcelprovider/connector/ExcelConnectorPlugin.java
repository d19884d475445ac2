/*
 * Swing form panel that serves as a connector plugin for an Excel data source, gathering a
 * spreadsheet path, a driver choice, user, password and an optional connection name. The
 * constructor builds the driver list from the init strings, and the components are added in
 * label/field pairs. getConnectorConfiguration reads the fields into an
 * ExcelConnectorConfiguration, setConnectorConfiguration writes one back into the fields, and
 * reset clears them. The browse button opens a file chooser filtered to .xls files and copies the
 * chosen path into the file field.
 */
package com.prirodor.sqldeveloper.msexcelprovider.connector;

import com.prirodor.layout.TableLayout;
import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.Resources;
import com.prirodor.sqldeveloper.base.connector.ConnectorConfiguration;
import com.prirodor.sqldeveloper.base.connector.ConnectorFactory;
import com.prirodor.sqldeveloper.base.connector.ConnectorPlugin;
import com.prirodor.sqldeveloper.base.connector.InvalidConnectorConfigurationException;
import com.prirodor.sqldeveloper.base.util.CSVTokenizer;
import com.prirodor.sqldeveloper.base.util.NamedValue;
import com.prirodor.sqldeveloper.msexcelprovider.ExcelResources;
import com.prirodor.swing.ToolBarButton;
import com.prirodor.swing.selection.IncrementalTypeFinder;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.AbstractAction;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;

public class ExcelConnectorPlugin extends JPanel
implements ConnectorPlugin
{
  private final Environment environment;
  private final ConnectorFactory connectorFactory;
  private final Resources resources;

  private final JTextField dbqField;
  private final JComboBox driverCombo;
  private final JTextField userField;
  private final JPasswordField passwordField;
  private final JTextField nameField;

  public ExcelConnectorPlugin(final Environment environment_p,
                                final ConnectorFactory connectorFactory_p,
                                final List<String> initStrings_p)
  {
    // Components are placed in the order they are added, and the code's own comments treat each
    // label/field pair as a row, so adding a component without its partner shifts every later
    // pair.
    super(new TableLayout());

    environment = environment_p;
    connectorFactory = connectorFactory_p;
    resources = ExcelResources.getInstance();

    // DBQ

    dbqField = new JTextField();

    // DBQ driver

    final List<NamedValue.NameDisplay> namesAndDisplays;

    namesAndDisplays = new ArrayList<NamedValue.NameDisplay>();
    final CSVTokenizer tokenizer = new CSVTokenizer(',', '"');

    // Each init string must split into exactly two fields, the driver id and its display text; any
    // other count is logged as a warning and skipped.
    for (final String initString : initStrings_p)
    {
      final String[] attrs = tokenizer.tokenize(initString);

      if (attrs.length == 2)
      {
        namesAndDisplays.add(new NamedValue.NameDisplay(attrs[0], attrs[1]));
      }
      else
      {
        environment.getBaseContext().getLogger()
        .warning("ignoring illegal init parameter '" + initString + "'");
      }
    }

    // The combo holds NamedValue items, and later code casts its items back to NamedValue to read
    // the driver id through getStringValue.
    driverCombo = new JComboBox(namesAndDisplays.toArray(new NamedValue[namesAndDisplays.size()]));

    driverCombo.setKeySelectionManager(new IncrementalTypeFinder());
    // At least one valid init string is required: with an empty list, Swing rejects index 0 and
    // the constructor throws.
    driverCombo.setSelectedIndex(0);

    // USER

    userField = new JTextField(20);

    // PASSWORD

    passwordField = new JPasswordField();

    // CONNECTION NAME

    nameField = new JTextField();

    // add components to panel tableLayout: row1
    add(new JLabel(resources.getText("ExcelConnector.dbqFile") + ':'));

    // row1col2: add field and browse button to a subpanel
    final JPanel temp = new JPanel(new BorderLayout(0, 0));
    temp.add(dbqField, BorderLayout.CENTER);
    // The button runs BrowseAction, which calls browse() to fill dbqField from a file chooser.
    temp.add(new ToolBarButton(new BrowseAction()), BorderLayout.EAST);

    add(temp);

    add(new JLabel(resources.getText("ExcelConnector.dbqDriverId") + ':'));

    add(driverCombo);

    add(new JLabel(resources.getText("ExcelConnector.user") + ':'));

    add(userField);

    add(new JLabel(resources.getText("ExcelConnector.password") + ':'));
    add(passwordField);

    add(new JLabel(resources.getText("ExcelConnector.name") + ':'));
    add(nameField);
  }

  @Override
  public ConnectorFactory getConnectorFactory()
  {
    return connectorFactory;
  }

  @Override
  public Component getComponent()
  {
    return this;
  }

  @Override
  public void reset()
  {
    nameField.setText("");
    dbqField.setText("");
    // Restores the first driver, matching the state right after construction.
    driverCombo.setSelectedIndex(0);
    userField.setText("");
    passwordField.setText("");
  }

  @Override
  public String getHost()
  {
    // This connector is file based, so there is no host, and getPort likewise returns null.
    return null;
  }

  @Override
  public Integer getPort()
  {
    return null;
  }

  @Override
  public ConnectorConfiguration getConnectorConfiguration() throws InvalidConnectorConfigurationException
  {
    final Properties info;
    final String dbqFile;

    dbqFile = dbqField.getText();

    // Only an empty path is rejected here; whether the file exists is not checked.
    if ((dbqFile == null) || (dbqFile.length() == 0))
    {
      throw new InvalidConnectorConfigurationException(ExcelResources.getInstance().getText("ExcelConnector.msg.missingDbqFile"));
    }

    final String dbqDriverId;

    dbqDriverId = ((NamedValue)driverCombo.getSelectedItem()).getStringValue();

    info = new Properties();
    info.put("user", userField.getText());
    // getPassword returns a char array, which is turned into a String so it can be stored in the
    // Properties alongside the user.
    info.put("password", new String(passwordField.getPassword()));

    String name = nameField.getText();

    // A blank name is derived from the file and the user, e.g. path "/data/sales.xls" with user
    // "scott" gives "sales.xls - scott", and with no user it gives "sales.xls".
    if (name.length() == 0)
    {
      name = new File(dbqFile).getName();

      final String user = info.getProperty("user");

      if ((user != null) && (user.length() > 0))
      {
        name += " - " + user;
      }
    }

    return new ExcelConnectorConfiguration(getConnectorFactory(), name, dbqFile, dbqDriverId, info);
  }

  @Override
  public void setConnectorConfiguration(final ConnectorConfiguration connectorConfig_p)
  {
    final ExcelConnectorConfiguration connectorConfig;
    final String configurationName;
    final String dbqFile;
    final String dbqDriverId;
    final String user;
    final String password;

    // Any configuration that is not an ExcelConnectorConfiguration fails this cast with a
    // ClassCastException.
    connectorConfig = (ExcelConnectorConfiguration) connectorConfig_p;

    configurationName = connectorConfig.getConnectorConfigurationName();
    // A null file path or driver id becomes "", so the text field is cleared and the driver search
    // below matches only an item whose id is "".
    dbqFile = connectorConfig.getDBQFile() != null ? connectorConfig.getDBQFile() : "";
    dbqDriverId = connectorConfig.getDBQDriverId() != null ? connectorConfig.getDBQDriverId() : "";
    user = connectorConfig.getInfoProperty("user");
    password = connectorConfig.getInfoProperty("password");

    nameField.setText(configurationName);
    dbqField.setText(dbqFile);

    {
      // Selects the first item whose id equals the stored one; when none matches, the combo keeps
      // whatever selection it already had.
      for (int i = 0; i < driverCombo.getItemCount(); ++i)
      {
        final String driverId = ((NamedValue)driverCombo.getItemAt(i)).getStringValue();

        if (driverId.equals(dbqDriverId))
        {
          driverCombo.setSelectedIndex(i);
          break;
        }
      }
    }

    // Missing user or password properties clear the fields rather than leaving old values.
    userField.setText((user != null) ? user : "");
    passwordField.setText((password != null) ? password : "");
  }

  private void browse()
  {
    final JFileChooser fileChooser;

    fileChooser = new JFileChooser();

    fileChooser.setDialogTitle(resources.getText("ExcelConnectorPlugin.BrowseAction.name"));
    fileChooser.addChoosableFileFilter(new ExcelFileFilter());

    {
      final String dbqFile = dbqField.getText();

      // Preselecting the current path makes the dialog open at that file and its folder.
      if ((dbqFile != null) && (dbqFile.length() > 0))
      {
        fileChooser.setSelectedFile(new File(dbqFile));
      }
    }


    if (fileChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
    {
      final File selectedFile = fileChooser.getSelectedFile();

      // The field changes only on an approved dialog with a selected file; cancelling leaves it as
      // it was.
      if (selectedFile != null)
      {
        dbqField.setText(selectedFile.getPath());
      }
    }
  }

  private class BrowseAction extends AbstractAction
  {
    public BrowseAction()
    {
      super(resources.getText("ExcelConnectorPlugin.BrowseAction.name"),
            environment.getIdeContext().getIcon("browseSmall"));

      // The tooltip reuses the action name.
      putValue(AbstractAction.SHORT_DESCRIPTION, getValue(AbstractAction.NAME));
    }

    @Override
    public void actionPerformed(final ActionEvent e_p)
    {
      browse();
    }
  }

  private class ExcelFileFilter extends FileFilter
  {
    @Override
    public boolean accept(final File f_p)
    {
      // Directories are accepted so the user can navigate through folders in the chooser.
      if (f_p.isDirectory())
      {
        return true;
      }

      // The match ignores case, so "DATA.XLS" passes, while "data.xlsx" does not because it does
      // not end in ".xls".
      return f_p.getName().toLowerCase().endsWith(".xls");
    }

    @Override
    public String getDescription()
    {
      return resources.getText("ExcelConnectorPlugin.ExcelFileFilter.description");
    }
  }
}
