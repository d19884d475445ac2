package com.prirodor.sqldeveloper.base.ui;

import com.prirodor.sqldeveloper.base.BaseResources;
import com.prirodor.sqldeveloper.base.DefaultIdeContext;
import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.connector.ConnectorConfiguration;
import com.prirodor.sqldeveloper.base.connector.ConnectorFactory;
import com.prirodor.sqldeveloper.base.connector.ConnectorInfo;
import com.prirodor.sqldeveloper.base.connector.ConnectorPlugin;
import com.prirodor.sqldeveloper.base.connector.InvalidConnectorConfigurationException;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Asks the user for a connection: lists the connector types and the remembered connections and
 * shows the panel (ConnectorPlugin) of the chosen type. OK takes the panel's configuration; an
 * invalid one shows its message and the dialog stays open.
 */
public class ConnectDialog extends OptionDialog {

	// --- Members.

	private final Environment _environment;

	private final JList _typeList;

	private final JList _rememberedList;

	private final JLabel _descriptionLabel = new JLabel(" ");

	private final JLabel _messageLabel = new JLabel(" ");

	private final JPanel _pluginPanel = new JPanel(new BorderLayout());

	/** ConnectorFactory to its ConnectorPlugin, created on first choice. */
	private final Map _plugins = new HashMap();

	private ConnectorPlugin _plugin;

	private ConnectorConfiguration _connectorConfiguration;

	// --- Constructors.

	public ConnectDialog(Environment environment, DefaultIdeContext ideContext) {

		super(ideContext.getFrame(), BaseResources.getInstance().getText("ConnectDialog.title"));
		_environment = environment;

		_typeList = new JList(ideContext.getConnectorFactories().toArray());
		_rememberedList = new JList(ideContext.getRememberedConnections().getConnectorConfigurations().toArray());
		ListRenderer renderer = new ListRenderer();
		_typeList.setCellRenderer(renderer);
		_rememberedList.setCellRenderer(renderer);
		_typeList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		_rememberedList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		_typeList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent event) {
				if (_typeList.getSelectedValue() != null) {
					_rememberedList.clearSelection();
					choose((ConnectorFactory) _typeList.getSelectedValue(), null);
				}
			}
		});
		_rememberedList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent event) {
				ConnectorConfiguration configuration = (ConnectorConfiguration) _rememberedList.getSelectedValue();
				if (configuration != null) {
					_typeList.clearSelection();
					choose(configuration.getConnectorFactory(), configuration);
				}
			}
		});

		JPanel listPanel = new JPanel(new GridLayout(2, 1, 0, 8));
		BaseResources resources = BaseResources.getInstance();
		listPanel.add(titled(new JScrollPane(_typeList), resources.getText("ConnectDialog.connectionTypes")));
		listPanel.add(titled(new JScrollPane(_rememberedList), resources.getText("ConnectDialog.rememberedConnections")));
		listPanel.setPreferredSize(new Dimension(220, 320));
		_messageLabel.setForeground(Color.RED);
		JPanel rightPanel = new JPanel(new BorderLayout(0, 8));
		rightPanel.add(_descriptionLabel, BorderLayout.NORTH);
		rightPanel.add(_pluginPanel, BorderLayout.CENTER);
		rightPanel.add(_messageLabel, BorderLayout.SOUTH);
		JPanel panel = new JPanel(new BorderLayout(12, 0));
		panel.add(listPanel, BorderLayout.WEST);
		panel.add(rightPanel, BorderLayout.CENTER);

		if (_rememberedList.getModel().getSize() > 0)
			_rememberedList.setSelectedIndex(0);
		else if (_typeList.getModel().getSize() > 0)
			_typeList.setSelectedIndex(0);
		setComponent(panel);
		setResizable(true);
	} // ConnectDialog ()

	// --- Methods.

	/** Shows the modal dialog and returns the chosen configuration, or null on cancel. */
	public ConnectorConfiguration showDialog() {

		setVisible(true);
		dispose();
		return _connectorConfiguration;
	} // showDialog ()

	/** Returns the panel of the chosen connector type. */
	public ConnectorPlugin getConnectorPlugin() {

		return _plugin;
	} // getConnectorPlugin ()

	/** Returns the message shown for an invalid configuration, or a blank. */
	public String getMessage() {

		return _messageLabel.getText();
	} // getMessage ()

	/** Returns the configuration taken by OK, or null. */
	public ConnectorConfiguration getConnectorConfiguration() {

		return _connectorConfiguration;
	} // getConnectorConfiguration ()

	protected void ok() {

		if (_plugin == null)
			return;
		try {
			_connectorConfiguration = _plugin.getConnectorConfiguration();
			setVisible(false);
		} catch (InvalidConnectorConfigurationException e) {
			_messageLabel.setText(e.getMessage());
		}
	} // ok ()

	protected void cancel() {

		_connectorConfiguration = null;
		setVisible(false);
	} // cancel ()

	/** Shows the factory's panel, filled with the configuration or reset for null. */
	private void choose(ConnectorFactory factory, ConnectorConfiguration configuration) {

		ConnectorPlugin plugin = (ConnectorPlugin) _plugins.get(factory);
		if (plugin == null) {
			plugin = factory.createConnectorPlugin(_environment);
			_plugins.put(factory, plugin);
		}
		_plugin = plugin;
		_messageLabel.setText(" ");
		try {
			if (configuration == null)
				plugin.reset();
			else
				plugin.setConnectorConfiguration(configuration);
		} catch (InvalidConnectorConfigurationException e) {
			_messageLabel.setText(e.getMessage());
		}
		ConnectorInfo info = factory.getConnectorInfo();
		_descriptionLabel.setText(info.getDescription() == null ? info.getName() : info.getDescription());
		_pluginPanel.removeAll();
		_pluginPanel.add(plugin.getComponent(), BorderLayout.CENTER);
		_pluginPanel.revalidate();
		_pluginPanel.repaint();
		if (isDisplayable())
			pack();
	} // choose ()

	private static JComponent titled(JComponent component, String title) {

		component.setBorder(BorderFactory.createTitledBorder(title));
		return component;
	} // titled ()

	/** Returns the first icon of the connector type, or null. */
	private static Icon getIcon(ConnectorFactory factory) {

		Icon[] icons = factory.getConnectorInfo().getIcons();
		return icons == null || icons.length == 0 ? null : icons[0];
	} // getIcon ()

	// --- Inner classes.

	/** Renders a connector type by name and icon, a remembered connection by its name. */
	private static class ListRenderer extends DefaultListCellRenderer {

		public Component getListCellRendererComponent(JList list, Object value, int index, boolean selected,
				boolean focused) {

			super.getListCellRendererComponent(list, value, index, selected, focused);
			ConnectorFactory factory;
			if (value instanceof ConnectorFactory) {
				factory = (ConnectorFactory) value;
				setText(factory.getConnectorInfo().getName());
				setToolTipText(factory.getConnectorInfo().getDescription());
			} else {
				ConnectorConfiguration configuration = (ConnectorConfiguration) value;
				factory = configuration.getConnectorFactory();
				setText(configuration.getConnectorConfigurationName());
				setToolTipText(factory.getConnectorInfo().getName());
			}
			setIcon(ConnectDialog.getIcon(factory));
			return this;
		}

	} // class ListRenderer

} // class ConnectDialog
