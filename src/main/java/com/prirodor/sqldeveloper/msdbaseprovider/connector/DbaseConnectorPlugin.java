/*
 * Swing panel for entering or editing a dBase connection. Its fields are the file path with a
 * browse button, a driver id chosen from a combo box, user, password and an optional name. The
 * constructor fills the combo from the factory's driver id entries. setConnectorConfiguration
 * copies a configuration into the fields, and getConnectorConfiguration validates them and builds
 * a new DbaseConnectorConfiguration. The inner filter and browse action let chooseDbqFile pick a
 * .dbf file.
 */
package com.prirodor.sqldeveloper.msdbaseprovider.connector;

import com.prirodor.layout.TableLayout;
import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.Resources;
import com.prirodor.sqldeveloper.base.connector.ConnectorConfiguration;
import com.prirodor.sqldeveloper.base.connector.ConnectorFactory;
import com.prirodor.sqldeveloper.base.connector.ConnectorPlugin;
import com.prirodor.sqldeveloper.base.connector.InvalidConnectorConfigurationException;
import com.prirodor.sqldeveloper.base.util.CSVTokenizer;
import com.prirodor.sqldeveloper.base.util.NamedValue;
import com.prirodor.sqldeveloper.msdbaseprovider.DbaseResources;
import com.prirodor.swing.ToolBarButton;
import com.prirodor.swing.selection.IncrementalTypeFinder;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;

public class DbaseConnectorPlugin extends JPanel implements ConnectorPlugin {

    public DbaseConnectorPlugin(Environment environment, ConnectorFactory connectorFactory, List dbqDriverIds) {
        super(new TableLayout());

        this.environment = environment;
        this.connectorFactory = connectorFactory;
        this.resources = DbaseResources.getInstance();

        this.dbqFileField = new JTextField();
        List list = new ArrayList();

        CSVTokenizer tokenizer = new CSVTokenizer(',', '"');
        // Each entry must split into exactly two fields, which become the two arguments of
        // NamedValue.NameDisplay. For example, "a,b" is kept, while "a" or "a,b,c" is logged as a
        // warning and skipped.
        for (Iterator it = dbqDriverIds.iterator(); it.hasNext(); ) {
            String text = (String) it.next();

            String[] args = tokenizer.tokenize(text);
            if (args.length == 2) {
                list.add(new NamedValue.NameDisplay(args[0], args[1]));
            } else {
                this.environment.getBaseContext().getLogger().warning("ignoring illegal init parameter '" + text + "'");
            }
        }
        this.driverIdCombo = new JComboBox((NamedValue[]) list.toArray(new NamedValue[list.size()]));
        this.driverIdCombo.setKeySelectionManager(new IncrementalTypeFinder());
        // At least one entry must survive the check above; setSelectedIndex(0) on an empty
        // JComboBox throws IllegalArgumentException.
        this.driverIdCombo.setSelectedIndex(0);

        this.userField = new JTextField(20);
        this.passwordField = new JPasswordField();
        this.nameField = new JTextField();

        // Components are added in label-then-field pairs, one pair per input.
        add(new JLabel(resources.getText("DbaseConnector.dbqFile") + ":"));
        // The file field and browse button share a nested panel so together they fill one field
        // slot.
        JPanel temp = new JPanel(new BorderLayout(0, 0));
        temp.add(this.dbqFileField, BorderLayout.CENTER);
        temp.add(new ToolBarButton(new BrowseAction()), BorderLayout.EAST);
        add(temp);
        add(new JLabel(resources.getText("DbaseConnector.dbqDriverId") + ":"));
        add(this.driverIdCombo);
        add(new JLabel(resources.getText("DbaseConnector.user") + ":"));
        add(this.userField);
        add(new JLabel(resources.getText("DbaseConnector.password") + ":"));
        add(this.passwordField);
        add(new JLabel(resources.getText("DbaseConnector.name") + ":"));
        add(this.nameField);
    }

    public ConnectorFactory getConnectorFactory() {
        return this.connectorFactory;
    }

    public Component getComponent() {
        return this;
    }

    /**
     * Selects the first driver id again, so the same non-empty list rule applies.
     */
    public void reset() {
        this.nameField.setText("");
        this.dbqFileField.setText("");
        this.driverIdCombo.setSelectedIndex(0);
        this.userField.setText("");
        this.passwordField.setText("");
    }

    /**
     * A file-based connection has no host or port, so both return null.
     */
    public String getHost() {
        return null;
    }

    public Integer getPort() {
        return null;
    }

    /**
     * The file path is required. User and password are always stored, as "" when left blank,
     * because the text fields return text rather than null.
     */
    public ConnectorConfiguration getConnectorConfiguration() throws InvalidConnectorConfigurationException{
        String dbqFile = this.dbqFileField.getText();
        if (dbqFile == null || dbqFile.length() == 0) {
            throw new InvalidConnectorConfigurationException(DbaseResources.getInstance().getText("DbaseConnector.msg.missingDbqFile"));
        }
        // The driver id stored is the string value of the selected NamedValue, not its display
        // text.
        String dbqDriverId = ((NamedValue) this.driverIdCombo.getSelectedItem()).getStringValue();

        Properties properties = new Properties();
        properties.put(DbaseConnectorConfiguration.USER_KEY, this.userField.getText());
        properties.put(DbaseConnectorConfiguration.PASSWORD_KEY, new String(this.passwordField.getPassword()));

        // Default name is the file name plus " - user" when a user is given; for example,
        // "/data/stock.dbf" with user "admin" gives "stock.dbf - admin".
        String name = this.nameField.getText();
        if (name.length() == 0) {
            File file = new File(dbqFile);
            name = file.getName();
            String user = properties.getProperty(DbaseConnectorConfiguration.USER_KEY);
            if (user != null && user.length() > 0) {
                name += " - " + user;
            }
        }

        return new DbaseConnectorConfiguration(getConnectorFactory(), name, dbqFile, dbqDriverId, properties);
    }

    public void setConnectorConfiguration(ConnectorConfiguration connectorConfiguration) {
        DbaseConnectorConfiguration dbaseConnectorConfiguration = (DbaseConnectorConfiguration) connectorConfiguration;
        String name = dbaseConnectorConfiguration.getConnectorConfigurationName();
        // A null file, driver id, user or password is shown as ""; the name is set as given.
        String dbqFile = (dbaseConnectorConfiguration.getDBQFile() != null ? dbaseConnectorConfiguration.getDBQFile() : "");
        String dbqDriverId = (dbaseConnectorConfiguration.getDBQDriverId() != null ? dbaseConnectorConfiguration.getDBQDriverId() : "");
        String user = dbaseConnectorConfiguration.getInfoProperty(DbaseConnectorConfiguration.USER_KEY);
        if (user == null) {
            user = "";
        }
        String password = dbaseConnectorConfiguration.getInfoProperty(DbaseConnectorConfiguration.PASSWORD_KEY);
        if (password == null) {
            password = "";
        }
        this.nameField.setText(name);
        this.dbqFileField.setText(dbqFile);
        // Selects the first item whose string value equals the stored id; with no match, the combo
        // keeps its current selection.
        for (int i = 0; i < this.driverIdCombo.getItemCount(); i++) {
            NamedValue namedValue = (NamedValue) this.driverIdCombo.getItemAt(i);
            if (namedValue.getStringValue().equals(dbqDriverId)) {
                this.driverIdCombo.setSelectedIndex(i);
                break;
            }
        }
        this.userField.setText(user);
        this.passwordField.setText(password);
    }


    /**
     * Starts the chooser at the current path. The field changes only when the dialog is approved
     * with a file.
     */
    private void chooseDbqFile() {
        JFileChooser fc = new JFileChooser();
        fc.setDialogTitle(resources.getText("DbaseConnectorPlugin.BrowseAction.name"));
        fc.addChoosableFileFilter(new DbaseFileFilter());

        String txt = this.dbqFileField.getText();
        if (txt != null && txt.length() > 0) {
            fc.setSelectedFile(new File(txt));
        }

        if (fc.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            File file = fc.getSelectedFile();
            if (file != null) {
                this.dbqFileField.setText(file.getPath());
            }
        }
    }

    /**
     * Accepts directories so the user can navigate, and files ending in ".dbf" in any letter case.
     */
    private class DbaseFileFilter extends FileFilter {
        public boolean accept(File f) {
            if (f.isDirectory()) {
                return true;
            }
            return f.getName().toLowerCase().endsWith(".dbf");
        }

        public String getDescription() {
            return resources.getText("DbaseConnectorPlugin.DbaseFileFilter.description");
        }
    }

    private class BrowseAction extends AbstractAction {
        public BrowseAction() {
            super(resources.getText("DbaseConnectorPlugin.BrowseAction.name"), environment.getIdeContext().getIcon("browseSmall"));
            // The tooltip repeats the action name.
            putValue(Action.SHORT_DESCRIPTION, getValue(Action.NAME));
        }

        public void actionPerformed(ActionEvent ev) {
            chooseDbqFile();
        }
    }

    private final Environment environment;
    private final ConnectorFactory connectorFactory;
    private final Resources resources;
    private final JTextField dbqFileField;
    private final JComboBox driverIdCombo;
    private final JTextField userField;
    private final JPasswordField passwordField;
    private final JTextField nameField;
}
