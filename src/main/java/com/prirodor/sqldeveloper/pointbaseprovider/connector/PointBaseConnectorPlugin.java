/*
 * Provides a Swing form for editing a PointBase connection configuration. The constructor adds
 * labels and fields for host, database, user, password and name, with the port field nested beside
 * the host field in one panel. reset clears the form and presets the port.
 * setConnectorConfiguration copies an existing configuration into the fields, showing nulls as
 * empty text. getConnectorConfiguration validates the fields and builds a new configuration, and
 * the first problem it finds is thrown as an InvalidConnectorConfigurationException with a
 * localized message.
 */
package com.prirodor.sqldeveloper.pointbaseprovider.connector;

import com.prirodor.layout.TableLayout;
import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.Resources;
import com.prirodor.sqldeveloper.base.connector.ConnectorConfiguration;
import com.prirodor.sqldeveloper.base.connector.ConnectorFactory;
import com.prirodor.sqldeveloper.base.connector.ConnectorPlugin;
import com.prirodor.sqldeveloper.base.connector.InvalidConnectorConfigurationException;
import com.prirodor.sqldeveloper.pointbaseprovider.PointBaseResources;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.Properties;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class PointBaseConnectorPlugin
		extends JPanel
		implements ConnectorPlugin 
{
	private final ConnectorFactory connectorFactory;
	private final Resources resources;
	private final JTextField hostField;
	private final JTextField portField;
	private final JTextField databaseField;
	private final JTextField userField;
	private final JPasswordField passwordField;
	private final JTextField nameField;

	public PointBaseConnectorPlugin(
		Environment environment,
		ConnectorFactory connectorFactory)
	{
		// Each label is added directly before its field, so the form's components alternate label
		// and field.
		super(new TableLayout());
		this.connectorFactory = connectorFactory;
		this.resources = PointBaseResources.getInstance();

		hostField = new JTextField(20);
		portField = new JTextField(6);
		databaseField = new JTextField();
		userField = new JTextField(20);
		passwordField = new JPasswordField();
		nameField = new JTextField();

		add(new JLabel(resources.getText("PointBaseConnector.host")+":"));
		// The host field takes the centre of this panel and the port label and field sit to its
		// east, so host and port are added as a single component.
		JPanel hostPanel = new JPanel(new BorderLayout(8, 0));
		hostPanel.add(hostField, BorderLayout.CENTER);
		JPanel portPanel = new JPanel(new BorderLayout(4, 0));
		portPanel.add(new JLabel(resources.getText("PointBaseConnector.port")+":"), BorderLayout.WEST);
		portPanel.add(portField, BorderLayout.CENTER);
		hostPanel.add(portPanel, BorderLayout.EAST);
		add(hostPanel);
		add(new JLabel(resources.getText("PointBaseConnector.database")+":"));
		add(databaseField);
		add(new JLabel(resources.getText("PointBaseConnector.user")+":"));
		add(userField);
		add(new JLabel(resources.getText("PointBaseConnector.password")+":"));
		add(passwordField);
		add(new JLabel(resources.getText("PointBaseConnector.name")+":"));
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
		hostField.setText("");
		// The port is preset to 9092 rather than left blank, so a fresh form passes both port
		// checks once host and database are filled.
		portField.setText("9092");
		databaseField.setText("");
		userField.setText("");
		passwordField.setText("");
	}

	public String getHost()
	{
		return hostField.getText();
	}

	/**
	 * Unlike getConnectorConfiguration, this returns null for empty or non-numeric text such as
	 * "abc" instead of throwing.
	 */
	public Integer getPort()
	{
		try {
			return new Integer(portField.getText());
		}
		catch (NumberFormatException ex) {
			return null;
		}
	}

	public ConnectorConfiguration getConnectorConfiguration()
		throws InvalidConnectorConfigurationException 
	{
		// The name is not validated. An empty name is accepted, and the configuration then builds
		// its label from host, database and user.
		String name = nameField.getText();
		String host = hostField.getText();
		// The checks run in the order host, port present, port numeric, database, and only the
		// first failure is reported. For example, host "srv" with port "x" gives the formatPort
		// message even if the database is empty.
		if ((host == null) || (host.length() == 0))
			throw new InvalidConnectorConfigurationException(PointBaseResources.getInstance().getText("PointBaseConnector.msg.missingHost"));
		String portAsString = portField.getText();
		if ((portAsString == null) || (portAsString.length() == 0))
			throw new InvalidConnectorConfigurationException(PointBaseResources.getInstance().getText("PointBaseConnector.msg.missingPort"));
		Integer port;
		try {
			port = new Integer(portAsString);
		}
		catch (NumberFormatException ex) {
			throw new InvalidConnectorConfigurationException(PointBaseResources.getInstance().getText("PointBaseConnector.msg.formatPort"));
		}

		String database = databaseField.getText();
		if ((database == null) || (database.length() == 0))
			throw new InvalidConnectorConfigurationException(PointBaseResources.getInstance().getText("PointBaseConnector.msg.missingDatabase"));

		// The user and password keys are added only when their fields are non-empty. An empty
		// field leaves the key absent, and setConnectorConfiguration shows an absent key as empty
		// again.
		Properties info = new Properties();
		String user = userField.getText();
		if (user.length() > 0)
			info.put(PointBaseConnectorConfiguration.USER_KEY, user);
		// JPasswordField returns a char array, which is turned into a String to be stored as a
		// property value.
		String password = new String(passwordField.getPassword());
		if (password.length() > 0)
			info.put(PointBaseConnectorConfiguration.PASSWORD_KEY, password);

		return new PointBaseConnectorConfiguration(
			getConnectorFactory(),
			name,
			host, port, database, info);
	}

	public void setConnectorConfiguration(
		ConnectorConfiguration connectorConfiguration) 
	{
		// The configuration must be a PointBaseConnectorConfiguration, or this throws
		// ClassCastException before any field changes.
		PointBaseConnectorConfiguration pointBaseConnectorConfiguration = (PointBaseConnectorConfiguration)connectorConfiguration;

		String name = pointBaseConnectorConfiguration.getName();
		// Null host, port and database are shown as empty text, which matches the empty strings
		// that write stores for them.
		String host = pointBaseConnectorConfiguration.getHost() != null ? pointBaseConnectorConfiguration.getHost() : "";
		String port = pointBaseConnectorConfiguration.getPort() != null ? pointBaseConnectorConfiguration.getPort().toString() : "";
		String database = pointBaseConnectorConfiguration.getDatabase() != null ? pointBaseConnectorConfiguration.getDatabase() : "";
		String user = pointBaseConnectorConfiguration.getInfoProperty(PointBaseConnectorConfiguration.USER_KEY);
		if (user == null)
			user = "";
		String password = pointBaseConnectorConfiguration.getInfoProperty(PointBaseConnectorConfiguration.PASSWORD_KEY);
		if (password == null)
			password = "";

		// Every value is computed before any field is set, so a failure above leaves the form as
		// it was.
		nameField.setText(name);
		hostField.setText(host);
		portField.setText(port);
		databaseField.setText(database);
		userField.setText(user);
		passwordField.setText(password);
	}
}
