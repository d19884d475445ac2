/*
 * Provides the Swing form for entering or editing a Firebird connection. It holds host and port, a
 * database path with a file browser, an editable character-set combo, user, password and display
 * name. The factory supplies the character-set list as CSV lines, which the constructor turns into
 * value pairs. setConnectorConfiguration copies a stored configuration into the fields;
 * getConnectorConfiguration validates the fields and builds a new FirebirdConnectorConfiguration.
 * reset blanks every field except the port, which gets a default.
 */
package com.prirodor.sqldeveloper.firebirdprovider.connector;

import com.prirodor.layout.TableLayout;
import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.Resources;
import com.prirodor.sqldeveloper.base.connector.ConnectorConfiguration;
import com.prirodor.sqldeveloper.base.connector.ConnectorFactory;
import com.prirodor.sqldeveloper.base.connector.ConnectorPlugin;
import com.prirodor.sqldeveloper.base.connector.InvalidConnectorConfigurationException;
import com.prirodor.sqldeveloper.base.util.CSVTokenizer;
import com.prirodor.sqldeveloper.base.util.NamedValue;
import com.prirodor.sqldeveloper.firebirdprovider.FirebirdResources;
import com.prirodor.swing.ComboBoxDelegateListModel;
import com.prirodor.swing.ToolBarButton;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.swing.AbstractAction;
import javax.swing.AbstractListModel;
import javax.swing.Action;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;

public class FirebirdConnectorPlugin extends JPanel implements ConnectorPlugin {

	private final Environment environment;
	private final ConnectorFactory factory;
	private final Resources resources;

	private final JTextField hostField;
	private final JTextField portField;
	private final JTextField databaseField;
	private final JComboBox lcCtypeBox;
	private final JTextField userField;
	private final JPasswordField passwordField;
	private final JTextField nameField;


	public FirebirdConnectorPlugin(Environment environment, ConnectorFactory factory, List initParams)
	{
		super(new TableLayout());
		this.environment = environment;
		this.factory = factory;

		this.resources = FirebirdResources.getInstance();

		this.hostField = new JTextField(20);
		this.portField = new JTextField(6);
		this.databaseField = new JTextField();

		// create init param list
		List lcCtypeList = new ArrayList();
		CSVTokenizer csvTokenizer = new CSVTokenizer(',', '"');
		// Each init parameter must have exactly two CSV fields, such as "UTF8","Unicode". Entries
		// with any other field count are logged as warnings and skipped rather than failing the
		// panel.
		for (Iterator it = initParams.iterator(); it.hasNext();) {
			String s = (String) it.next();
			String[] a = csvTokenizer.tokenize(s);
			if (a.length == 2) {
				lcCtypeList.add(new NamedValue.ValueDisplay(a[1], a[0]));
			}
			else {
				this.environment.getBaseContext().getLogger().warning("ignoring illegal init parameter '" + s + "'");
			}
		}

		// Editable so a value outside the list can be typed. The other methods set and read the
		// editor's item, not the selected index.
		this.lcCtypeBox = new JComboBox(new ComboBoxDelegateListModel(new SimpleListModel(lcCtypeList)));
		this.lcCtypeBox.setEditable(true);
		this.lcCtypeBox.setMaximumRowCount(20);
		this.lcCtypeBox.setRenderer(new NamedValueListCellRenderer());

		this.userField = new JTextField(20);
		this.passwordField = new JPasswordField();
		this.nameField = new JTextField();

		// Components are added as label-then-field pairs, six pairs in all; host and port share
		// the first field slot through a nested panel.
		add(new JLabel(resources.getText("FirebirdConnector.host") + ":"));
		JPanel hostPortPanel = new JPanel(new BorderLayout(8, 0));
		hostPortPanel.add(hostField, BorderLayout.CENTER);
		JPanel portPanel = new JPanel(new BorderLayout(4, 0));
		portPanel.add(new JLabel(resources.getText("FirebirdConnector.port") + ":"), BorderLayout.WEST);
		portPanel.add(portField, BorderLayout.CENTER);
		hostPortPanel.add(portPanel, BorderLayout.EAST);
		add(hostPortPanel);
		add(new JLabel(resources.getText("FirebirdConnector.database") + ":"));
		JPanel databasePanel = new JPanel(new BorderLayout(0, 0));
		databasePanel.add(databaseField, BorderLayout.CENTER);
		databasePanel.add(new ToolBarButton(new BrowseAction()), BorderLayout.EAST);
		add(databasePanel);
		add(new JLabel(resources.getText("FirebirdConnector.lcCtype") + ":"));
		add(lcCtypeBox);
		add(new JLabel(resources.getText("FirebirdConnector.user") + ":"));
		add(userField);
		add(new JLabel(resources.getText("FirebirdConnector.password") + ":"));
		add(passwordField);
		add(new JLabel(resources.getText("FirebirdConnector.name") + ":"));
		add(nameField);
	}


	public ConnectorFactory getConnectorFactory()
	{
		return factory;
	}


	public Component getComponent()
	{
		return this;
	}


	public void reset()
	{
		nameField.setText("");
		databaseField.setText("");
		lcCtypeBox.getEditor().setItem("");
		hostField.setText("");
		// Every field is blanked except the port, which defaults to 3050, the standard Firebird
		// server port.
		portField.setText("3050");
		userField.setText("");
		passwordField.setText("");
	}


	public String getHost()
	{
		return hostField.getText();
	}


	public Integer getPort()
	{
		// Returns null for empty or non-numeric text instead of throwing, while
		// getConnectorConfiguration rejects non-numeric port text.
		try {
			return new Integer(portField.getText());
		}
		catch (NumberFormatException e) {
			return null;
		}
	}


	public ConnectorConfiguration getConnectorConfiguration() throws InvalidConnectorConfigurationException
	{
		String name = nameField.getText();
		String host = hostField.getText();
		// An empty host becomes null, so FirebirdConnector builds a URL with no host part.
		if (host.length() == 0)
			host = null;
		String portStr = portField.getText();
		Integer port;
		// An empty port means none, while non-numeric text aborts with the localized format
		// message.
		if (portStr.length() == 0) {
			port = null;
		}
		else {
			try {
				port = new Integer(portStr);
			}
			catch (NumberFormatException e) {
				throw new InvalidConnectorConfigurationException(FirebirdResources.getInstance().getText("FirebirdConnector.msg.formatPort"));
			}
		}
		String database = databaseField.getText();
		// The database path is the only field that must be filled.
		if (database == null || database.length() == 0)
			throw new InvalidConnectorConfigurationException(FirebirdResources.getInstance().getText("FirebirdConnector.msg.missingDatabase"));

		Properties info = new Properties();
		Object lcCtypeObj = lcCtypeBox.getEditor().getItem();
		String lcCtype = lcCtypeObj == null ? null : lcCtypeObj.toString();
		// The character set is stored only when entered, while user and password are always
		// stored, even as empty strings.
		if (lcCtype != null && lcCtype.length() > 0)
			info.put(FirebirdConnectorConfiguration.LC_CTYPE_KEY, lcCtype);
		info.put(FirebirdConnectorConfiguration.USER_KEY, userField.getText());
		info.put(FirebirdConnectorConfiguration.PASSWORD_KEY, new String(passwordField.getPassword()));

		// An empty name is accepted; getConnectorConfigurationName then derives a label from the
		// database file and user.
		return new FirebirdConnectorConfiguration(getConnectorFactory(), name, host, port, database, info);
	}


	public void setConnectorConfiguration(ConnectorConfiguration connectorConfig)
	{
		// Must receive a FirebirdConnectorConfiguration. A missing host, port, database, character
		// set, user or password is shown as empty text.
		FirebirdConnectorConfiguration tmp = (FirebirdConnectorConfiguration) connectorConfig;

		String name = tmp.getName();
		String host = tmp.getHost() == null ? "" : tmp.getHost();
		String port = tmp.getPort() == null ? "" : tmp.getPort().toString();
		String database = tmp.getDatabase() == null ? "" : tmp.getDatabase();
		String lcCtype = tmp.getInfoProperty(FirebirdConnectorConfiguration.LC_CTYPE_KEY);
		if (lcCtype == null)
			lcCtype = "";
		String user = tmp.getInfoProperty(FirebirdConnectorConfiguration.USER_KEY);
		if (user == null)
			user = "";
		String password = tmp.getInfoProperty(FirebirdConnectorConfiguration.PASSWORD_KEY);
		if (password == null)
			password = "";

		nameField.setText(name);
		hostField.setText(host);
		portField.setText(port);
		databaseField.setText(database);
		lcCtypeBox.getEditor().setItem(lcCtype);
		userField.setText(user);
		passwordField.setText(password);
	}


	private void browse()
	{
		JFileChooser fileChooser = new JFileChooser();
		fileChooser.setDialogTitle(resources.getText("FirebirdConnectorPlugin.BrowseAction.name"));
		fileChooser.addChoosableFileFilter(new FirebirdFileFilter());
		String database = databaseField.getText();
		// Opens the chooser at the current path when one is entered. The field is replaced only
		// when the dialog is approved and returns a file.
		if (database != null && database.length() > 0)
			fileChooser.setSelectedFile(new File(database));
		if(fileChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
			File selectedFile = fileChooser.getSelectedFile();
			if (selectedFile != null) {
				databaseField.setText(selectedFile.getPath());
			}
		}
	}


	/**
	 * Fixed list model over the parsed character sets. It fires no change events, so its list must
	 * stay unchanged once the combo is built.
	 */
	private static class SimpleListModel extends AbstractListModel {

		private final List items;

		public SimpleListModel(List items)
		{
			this.items = items;
		}

		public int getSize()
		{
			return items.size();
		}

		public Object getElementAt(int index)
		{
			return items.get(index);
		}
	}


	private class NamedValueListCellRenderer extends DefaultListCellRenderer
	{

		/**
		 * Shows each entry as its string value followed by its name in parentheses. Every value is
		 * cast to NamedValue, so only NamedValue items can be rendered.
		 */
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
		{
			super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			NamedValue namedValue = (NamedValue) value;
			setText(namedValue.getStringValue() + " (" + namedValue.getName() + ")");
			return this;
		}

	}


	private class FirebirdFileFilter extends FileFilter {

		public FirebirdFileFilter()
		{
		}


		public boolean accept(File f)
		{
			// Directories always pass so the user can navigate. Files pass only with a .fdb
			// extension in any letter case, so SHOP.FDB is accepted.
			if (f.isDirectory())
				return true;
			String name = f.getName().toLowerCase();
			if (name.endsWith(".fdb"))
				return true;
			return false;
		}


		public String getDescription()
		{
			return resources.getText("FirebirdConnectorPlugin.FirebirdFileFilter.description");
		}

	}


	private class BrowseAction extends AbstractAction {

		public BrowseAction()
		{
			super(resources.getText("FirebirdConnectorPlugin.BrowseAction.name"), environment.getIdeContext().getIcon("browseSmall"));
			// The tooltip reuses the action name, and browse uses the same text as the dialog
			// title.
			this.putValue(Action.SHORT_DESCRIPTION, this.getValue(Action.NAME));
		}

		public void actionPerformed(ActionEvent e)
		{
			// Calls into the enclosing panel, which owns the database field that the chooser
			// updates.
			FirebirdConnectorPlugin.this.browse();
		}
	}

}
