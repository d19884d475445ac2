/*
 * A Swing form for DB2 connection settings that converts between its fields and
 * DB2ConnectorConfiguration. The constructor adds a label and a component for each setting, with
 * host and port sharing one row. The driver combo shows each driver's name and carries the network
 * or application type string. getConnectorConfiguration() checks the database field, collects all
 * fields into a new configuration and derives a name when none is given.
 * setConnectorConfiguration() fills the fields back from a configuration, and reset() clears them
 * and selects the first driver.
 */
package com.prirodor.sqldeveloper.ibmdb2provider.connector;

import com.prirodor.layout.TableLayout;
import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.Resources;
import com.prirodor.sqldeveloper.base.connector.ConnectorConfiguration;
import com.prirodor.sqldeveloper.base.connector.ConnectorDriverInfo;
import com.prirodor.sqldeveloper.base.connector.ConnectorFactory;
import com.prirodor.sqldeveloper.base.connector.ConnectorPlugin;
import com.prirodor.sqldeveloper.base.connector.InvalidConnectorConfigurationException;
import com.prirodor.sqldeveloper.base.util.NamedValue;
import com.prirodor.sqldeveloper.ibmdb2provider.DB2Resources;
import com.prirodor.swing.selection.IncrementalTypeFinder;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.Properties;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class DB2ConnectorPlugin extends JPanel implements ConnectorPlugin
{
	private final ConnectorFactory connectorFactory;
	private final Resources resources;

	private final JTextField databaseField;
	private final JTextField hostField;
	private final JTextField portField;
	private final JComboBox driverTypeBox;
	private final JTextField userField;
	private final JPasswordField passwordField;
	private final JTextField nameField;

	public DB2ConnectorPlugin(Environment environment, ConnectorFactory connectionFactory, ConnectorDriverInfo networkDriverInfo, ConnectorDriverInfo applicationDriverInfo)
	{
		super(new TableLayout());

		this.connectorFactory = connectionFactory;
		this.resources = DB2Resources.getInstance();

		this.databaseField = new JTextField();
		this.hostField = new JTextField();
		this.portField = new JTextField(5);
		// Each entry pairs a driver's display name with the type string that getStringValue()
		// later returns and DB2Connector compares.
		Object[] driverTypes = new Object[] {
				new NamedValue.NameDisplay(networkDriverInfo.getDriverName(), DB2Connector.NETWORK_DRIVER_TYPE),
				new NamedValue.NameDisplay(applicationDriverInfo.getDriverName(), DB2Connector.APPLICATION_DRIVER_TYPE)
		};
		this.driverTypeBox = new JComboBox(driverTypes);
		this.driverTypeBox.setKeySelectionManager(new IncrementalTypeFinder());
		// The network driver is the default; reset() restores the same index.
		this.driverTypeBox.setSelectedIndex(0);
		this.userField = new JTextField(20);
		this.passwordField = new JPasswordField();
		this.nameField = new JTextField();

		add(new JLabel(new StringBuffer().append(resources.getText("DB2Connector.database")).append(":").toString()));
		add(this.databaseField);
		add(new JLabel(new StringBuffer().append(resources.getText("DB2Connector.host")).append(":").toString()));
		// The host field fills the centre of the row, and the port label and five-column port
		// field sit at its east edge.
		final JPanel hostPortPanel = new JPanel(new BorderLayout(8, 0));
		hostPortPanel.add(this.hostField, BorderLayout.CENTER);
		final JPanel portPanel = new JPanel(new BorderLayout(4, 0));
		portPanel.add(new JLabel(new StringBuffer().append(resources.getText("DB2Connector.port")).append(":").toString()), BorderLayout.WEST);
		portPanel.add(this.portField, BorderLayout.CENTER);
		hostPortPanel.add(portPanel, BorderLayout.EAST);
		add(hostPortPanel);
		add(new JLabel(new StringBuffer().append(resources.getText("DB2Connector.driverType")).append(":").toString()));
		add(this.driverTypeBox);
		add(new JLabel(new StringBuffer().append(resources.getText("DB2Connector.user")).append(":").toString()));
		add(this.userField);
		add(new JLabel(new StringBuffer().append(resources.getText("DB2Connector.password")).append(":").toString()));
		add(this.passwordField);
		add(new JLabel(new StringBuffer().append(resources.getText("DB2Connector.name")).append(":").toString()));
		add(this.nameField);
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
		databaseField.setText("");
		hostField.setText("");
		portField.setText("");
		driverTypeBox.setSelectedIndex(0);
		userField.setText("");
		passwordField.setText("");
	}

	public String getHost()
	{
		return hostField.getText();
	}

	/**
	 * Returns null for blank or non-numeric text: "50000" gives 50000, while "" or "abc" give
	 * null. getConnectorConfiguration() uses the raw text instead, so the port is never checked as
	 * a number.
	 */
	public Integer getPort()
	{
		try
		{
			return new Integer(portField.getText());
		}
		catch (NumberFormatException e)
		{
			return null;
		}
	}

	public ConnectorConfiguration getConnectorConfiguration() throws InvalidConnectorConfigurationException
	{
		final String db = databaseField.getText();
		// The database is the only required field; a blank host is allowed and makes DB2Connector
		// use the database-only URL.
		if (db == null || db.length() == 0)
		{
			throw new InvalidConnectorConfigurationException(DB2Resources.getInstance().getText("DB2Connector.msg.missingDatabase"));
		}
		final String host = hostField.getText();
		final String port = portField.getText();
		final String driverType = ((NamedValue)driverTypeBox.getSelectedItem()).getStringValue();
		final Properties info = new Properties();
		info.put(DB2ConnectorConfiguration.USER_KEY, userField.getText());
		// The password characters are copied into a String for the Properties; write() stores it
		// encoded.
		info.put(DB2ConnectorConfiguration.PASSWORD_KEY, new String(passwordField.getPassword()));

		String name = nameField.getText();
		// With a blank name, database "SAMPLE" and user "admin" give "SAMPLE - admin"; with no
		// user the name is "SAMPLE". Because the database was checked above, the name is never
		// empty and the configuration constructor accepts it.
		if (name.length() == 0)
		{
			name = db;
			final String user = info.getProperty(DB2ConnectorConfiguration.USER_KEY);
			if (user != null && user.length() > 0)
			{
				name = new StringBuffer().append(name).append(" - ").append(user).toString();
			}
		}

		return new DB2ConnectorConfiguration(this.getConnectorFactory(), name, db, host, port, driverType, info);
	}

	public void setConnectorConfiguration(ConnectorConfiguration configuration)
	{
		final DB2ConnectorConfiguration config = (DB2ConnectorConfiguration)configuration;

		// Missing user or password properties are shown as empty fields.
		String user = config.getInfoProperty(DB2ConnectorConfiguration.USER_KEY);
		if (user == null)
			user = "";
		String password = config.getInfoProperty(DB2ConnectorConfiguration.PASSWORD_KEY);
		if (password == null)
			password = "";

		nameField.setText(config.getConnectorConfigurationName());
		databaseField.setText(config.getDatabase());
		hostField.setText(config.getHost());
		portField.setText(config.getPort());
		// Selects the entry whose type string matches; if none matches, for example an empty type
		// read from storage, the current selection stays.
		for (int i = 0; i < this.driverTypeBox.getItemCount(); ++i)
		{
			final String s = ((NamedValue)this.driverTypeBox.getItemAt(i)).getStringValue();
			if (s.equals(config.getDriverType()))
			{
				this.driverTypeBox.setSelectedIndex(i);
				break;
			}
		}
		userField.setText(user);
		passwordField.setText(password);
	}
}
