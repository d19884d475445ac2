/*
 * Builds the Swing form for a plain JDBC connection (driver class, URL, user, password, name and
 * extra driver properties) and turns it into a BasicConnectorConfiguration and back. The driver
 * list is built from the enabled, available driver archives, with labels from the extra driver
 * names. The URL list comes from preset entries. Editing either combo box runs refreshDriver,
 * which loads the driver only when the class name changes and records the URL.
 * showDriverPropertyInfo relies on that cached state to ask the driver for its properties and
 * merge the ones the user picks into the arguments component.
 */
package com.prirodor.sqldeveloper.basicprovider.connector;

import com.prirodor.layout.TableLayout;
import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.Resources;
import com.prirodor.sqldeveloper.base.connector.ConnectorConfiguration;
import com.prirodor.sqldeveloper.base.connector.ConnectorFactory;
import com.prirodor.sqldeveloper.base.connector.ConnectorPlugin;
import com.prirodor.sqldeveloper.base.connector.InvalidConnectorConfigurationException;
import com.prirodor.sqldeveloper.base.driver.DriverArchive;
import com.prirodor.sqldeveloper.base.driver.DriverArchiveEntry;
import com.prirodor.sqldeveloper.base.ui.Msg;
import com.prirodor.sqldeveloper.base.util.CSVTokenizer;
import com.prirodor.sqldeveloper.base.util.NamedValue;
import com.prirodor.sqldeveloper.basicprovider.BasicResources;
import com.prirodor.swing.ComboBoxDelegateListModel;
import com.prirodor.swing.ErrorPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Driver;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.AbstractAction;
import javax.swing.AbstractListModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class BasicConnectorPlugin extends JPanel implements ConnectorPlugin
{
	/**
	 * Supplies the driver context used to list archives and load drivers, and the logger for
	 * rejected init entries.
	 */
	private final Environment _environment;
	private final ConnectorFactory _connectorFactory;
	private final Resources _resources;
	
	private final JComboBox _driverComboBox;
	private final JComboBox _urlComboBox;
	private final JTextField _user;
	private final JPasswordField _password;
	private final JTextField _name;
	private final ArgumentsComponent _arguments;
	
	/**
	 * Class name the cached driver was loaded for; null means no name has been entered, or the
	 * entry is empty.
	 */
	private String _cachedDriverClassName;
	/**
	 * Driver loaded for the cached class name, or null when loading failed or no name is set.
	 */
	private Driver _cachedDriver;
	/**
	 * URL last seen while a driver was loaded; it is cleared whenever the driver class name
	 * changes.
	 */
	private String _cachedUrl;
	
	public BasicConnectorPlugin(Environment environment, ConnectorFactory connectorFactory, List extraDriverClassNames, List presetUrls)
	{
		super(new TableLayout());
		_environment = environment;
		_connectorFactory = connectorFactory;
		_resources = BasicResources.getInstance();
		
		// Shared by both combo boxes, so choosing or editing either one rechecks the cached driver
		// and URL.
		ActionListener refreshActionListener = new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				refreshDriver();
			}
		};
		
		// Each extra driver entry must tokenize into exactly two fields: a class name used as
		// lookup key, then the text stored with it. For example, a class name followed by a quoted
		// label maps that class name to that label.
		Map driverNameMap = new HashMap();
		CSVTokenizer tk = new CSVTokenizer(',', '"');
		for(Iterator it = extraDriverClassNames.iterator(); it.hasNext();)
		{
			String s = (String)it.next();
			String[] sa = tk.tokenize(s);
			if (sa.length != 2)
			{
				 _environment.getBaseContext().getLogger().warning("ignoring illegal init parameter '" + s + "'");
				 continue;
			}
			driverNameMap.put(sa[0], sa[1]);
		}
		List drivers = new ArrayList();
		DriverArchive[] drvArchs = _environment.getDriverContext().getDriverClassLoader().getDriverArchives();
		for(int i = 0; i < drvArchs.length; i++)
		{
			DriverArchive drvArch = drvArchs[i];
			if (!drvArch.isAvailable(false) || !drvArch.isEnabled())
				continue;
			
			DriverArchiveEntry[] drvArchEntries = drvArch.getEntries();
			for(int j = 0; j < drvArchEntries.length; j++)
			{
				DriverArchiveEntry drvArchEntry = drvArchEntries[j];
				// Archive classes with no entry in the map get a null name, so the renderer shows
				// only the class name.
				drivers.add(new NamedValue.ValueDisplay((String)driverNameMap.get(drvArchEntry.getClassName()), drvArchEntry.getClassName()));
			}
		}
		// Editable, so a class name that is not in any archive can still be typed in.
		_driverComboBox = new JComboBox(new ComboBoxDelegateListModel(new SimpleListModel(drivers)));
		_driverComboBox.setEditable(true);
		_driverComboBox.setMaximumRowCount(20);
		_driverComboBox.setRenderer(new NamedValueListCellRenderer());
		_driverComboBox.addActionListener(refreshActionListener);
		
		List presets = new ArrayList();
		tk = new CSVTokenizer(',', '"');
		for(Iterator it = presetUrls.iterator(); it.hasNext();)
		{
			String s = (String)it.next();
			String[] sa = tk.tokenize(s);
			if (sa.length != 2)
			{
				 _environment.getBaseContext().getLogger().warning("ignoring illegal init parameter '" + s + "'");
				 continue;
			}
			// The tokens go in the opposite order from the driver entries: the first field fills
			// the position that holds the class name for drivers, the second the position of its
			// label.
			presets.add(new NamedValue.ValueDisplay(sa[1], sa[0]));
		}
		_urlComboBox = new JComboBox(new ComboBoxDelegateListModel(new SimpleListModel(presets)));
		_urlComboBox.setEditable(true);
		_urlComboBox.setMaximumRowCount(20);
		_urlComboBox.setRenderer(new NamedValueListCellRenderer());
		_urlComboBox.addActionListener(refreshActionListener);		
    	
		_user = new JTextField(20);
		_password = new JPasswordField();
		_name = new JTextField();		
		_arguments = new ArgumentsComponent();
		
    	JPanel argumentsPanel = new JPanel(new BorderLayout(0, 0));
    	argumentsPanel.add(new JButton(new AbstractAction(_resources.getText("BasicConnector.ShowDriverPropertyInfoAction.name") + "...")
    	{
    		public void actionPerformed(ActionEvent evt)
    		{
    			showDriverPropertyInfo();
    		}
    	}), BorderLayout.NORTH);
    		
		argumentsPanel.add(_arguments, BorderLayout.CENTER);
		
		// All three start empty, so the first refreshDriver call with a non-empty class name
		// always loads a driver.
		_cachedDriverClassName = null;
		_cachedDriver = null;
		_cachedUrl = null;
		
		add(new JLabel(_resources.getText("BasicConnector.driver") + ":")); add(_driverComboBox);
		add(new JLabel(_resources.getText("BasicConnector.url") + ":")); add(_urlComboBox);
		add(new JLabel(_resources.getText("BasicConnector.user") + ":")); add(_user);
		add(new JLabel(_resources.getText("BasicConnector.password") + ":")); add(_password);
		add(new JLabel(_resources.getText("BasicConnector.name") + ":")); add(_name);
		add(new JLabel(_resources.getText("BasicConnector.arguments") + ":")); add(argumentsPanel);
	}

	public ConnectorFactory getConnectorFactory()
	{
		return _connectorFactory;
	}
	
	public Component getComponent()
	{
		return this;
	}

	/**
	 * Clears the editors rather than the selections, because every read of these combo boxes goes
	 * through getEditor().getItem().
	 */
	public void reset()
	{
		_name.setText("");
		_driverComboBox.getEditor().setItem("");
		_urlComboBox.getEditor().setItem("");
		_user.setText("");
		_password.setText("");
		_arguments.setInfo(null);
	}

	public String getHost()
	{
		return null;
	}
	
	public Integer getPort()
	{
		return null;
	}
	
	public ConnectorConfiguration getConnectorConfiguration()
		throws InvalidConnectorConfigurationException
	{
		// Reads the editor text, so a typed value counts even if it was never picked from the
		// list. An empty driver or URL is rejected; the name may be empty.
		String name = _name.getText();
		
		Object o = _driverComboBox.getEditor().getItem();
		String driverClassName = o == null ? null : o.toString();
		if (driverClassName == null || driverClassName.length() == 0)
			throw new InvalidConnectorConfigurationException(_resources.getText("BasicConnector.msg.missingDriver"));
		
		o = _urlComboBox.getEditor().getItem();
		String url = o == null ? null : o.toString();
		if (url == null || url.length() == 0)
			throw new InvalidConnectorConfigurationException(_resources.getText("BasicConnector.msg.missingUrl"));
		
		Properties info = new Properties();
		// User and password go in first, so an argument with the same key replaces them through
		// putAll.
		info.put("user", _user.getText());
		info.put("password", new String(_password.getPassword()));
		info.putAll(_arguments.getInfo());
		
		return new BasicConnectorConfiguration(getConnectorFactory(), name, driverClassName, url, info);
	}
	
	public void setConnectorConfiguration(ConnectorConfiguration configuration)
		throws InvalidConnectorConfigurationException
	{
		// Any other ConnectorConfiguration type fails here with a ClassCastException.
		BasicConnectorConfiguration bcc = (BasicConnectorConfiguration)configuration;
		_name.setText(bcc.getName());
		String driver = bcc.getDriver() != null ? bcc.getDriver() : "";
		String url = bcc.getUrl() != null ? bcc.getUrl() : "";
		Properties info = new Properties();
		// Works on a copy so that user and password can be taken out and shown in their own fields
		// instead of among the arguments.
		info.putAll(bcc.getInfo());
		String user = info.getProperty("user");
		if (user != null)
			info.remove("user");
		else
			user = "";
		String password = info.getProperty("password");
		if (password != null)
			info.remove("password");
		else
			password = "";

		_arguments.setInfo(info);
		
		_driverComboBox.getEditor().setItem(driver);
		_urlComboBox.getEditor().setItem(url);
		_user.setText(user);
		_password.setText(password);

		// Loads the driver for the restored class name, so the property-info button works at once.
		refreshDriver();
	}
	
	private void refreshDriver()
	{
		Object o = _driverComboBox.getEditor().getItem();
		String driverClassName = o == null ? null : o.toString();
		// An empty editor is treated like null, so clearing the field and never filling it compare
		// as equal.
		if (driverClassName != null && driverClassName.length() == 0)
			driverClassName = null;
		
		System.out.println("refreshDriver() driverClassName=" + driverClassName);
		
		// Null-safe equality check: the driver is reloaded only when the class name actually
		// changes, not on every combo box event.
		if (!(_cachedDriverClassName == null ? driverClassName == null : _cachedDriverClassName.equals(driverClassName)))
		{
			_cachedDriverClassName = driverClassName;
			_cachedDriver = null;
			_cachedUrl = null;
			
			// A name made only of blanks clears the cache but loads nothing.
			if (_cachedDriverClassName != null && _cachedDriverClassName.trim().length() > 0)
			{
				try
				{
					_cachedDriver = _environment.getDriverContext().getDriver(_cachedDriverClassName);
				}
				catch(ClassNotFoundException ex)
				{
					// On failure the driver stays null, so showDriverPropertyInfo reports a
					// missing driver afterwards.
					ErrorPane.showErrorDialog(this, getName(), ex);
				}
				catch(ClassCastException ex)
				{
					ErrorPane.showErrorDialog(this, getName(), ex);
				}
			}
		}
		
		if (_cachedDriver != null)
		{
			o = _urlComboBox.getEditor().getItem();
			String driverUrl = o == null ? null : o.toString();
			if (driverUrl != null && driverUrl.length() == 0)
				driverUrl = null;
			
			// The URL is recorded only while a driver is loaded.
			if (!(_cachedUrl == null ? driverUrl == null : _cachedUrl.equals(driverUrl)))
				_cachedUrl = driverUrl;
		}
	}
	
	/**
	 * Needs both a cached driver and a cached URL, then passes the current arguments to the driver
	 * so it can report properties in that context.
	 */
	private void showDriverPropertyInfo()
	{
		if (_cachedDriver == null)
		{
			Msg.ok(this,
				BasicResources.getInstance().getText("BasicConnector.msg.missingDriver"),
				BasicResources.getInstance().getText("BasicConnector.ShowDriverPropertyInfoAction.name"),
				3);
			return;
		}
			
		if (_cachedUrl == null)
		{
			Msg.ok(this,
				BasicResources.getInstance().getText("BasicConnector.msg.missingUrl"),
				BasicResources.getInstance().getText("BasicConnector.ShowDriverPropertyInfoAction.name"),
				3);
			return;
		}
		
		DriverPropertyInfo[] dpis;
		try
		{
			dpis = _cachedDriver.getPropertyInfo(_cachedUrl, _arguments.getInfo());
		}
		catch(SQLException ex)
		{
			ErrorPane.showErrorDialog(this, null, ex);
			return;
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			Msg.ok(this,
				BasicResources.getInstance().getText("BasicConnector.ShowDriverPropertyInfoAction.msg.incorrectUrl"),
				BasicResources.getInstance().getText("BasicConnector.ShowDriverPropertyInfoAction.name"),
				4);
			return;
		}
		
		if (dpis == null || dpis.length == 0)
		{
			Msg.ok(this,
				BasicResources.getInstance().getText("BasicConnector.ShowDriverPropertyInfoAction.msg.noArgumentsAvailale"),
				BasicResources.getInstance().getText("BasicConnector.ShowDriverPropertyInfoAction.name"),
				4);
			return;
		}
		
		dpis = DriverPropertyInfoDialog.showDialog(this, dpis);
		if (dpis != null)
		{
			// Keys the user already set keep their values; only new property names are added, with
			// null values stored as empty strings. Example: arguments {ssl=true} and selected ssl
			// (value false) and timeout (value null) give {ssl=true, timeout=}.
			Properties info = new Properties();
			info.putAll(_arguments.getInfo());
			for(int i = 0; i < dpis.length; i++)
			{
				if (!info.containsKey(dpis[i].name))
					info.setProperty(dpis[i].name, dpis[i].value != null ? dpis[i].value : "");
			}
			_arguments.setInfo(info);
		}
	}

    /**
     * Read-only view over the given list; it never fires change events, so the list must not
     * change after it is wrapped.
     */
    private static class SimpleListModel extends AbstractListModel
    {
		private final List _list;
	
		public SimpleListModel(List list)
		{
			_list = list;
		}
		
		public int getSize()
		{
			return _list.size();
		}
		
		public Object getElementAt(int idx)
		{
			return _list.get(idx);
		}
    }
    
    private class NamedValueListCellRenderer extends DefaultListCellRenderer
    {
		/**
		 * Assumes every item is a NamedValue. The text is "value (name)", or just the value when
		 * the name is null.
		 */
		public java.awt.Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
		{
			super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

			NamedValue nv = (NamedValue)value;
			if (nv.getName() != null)
				setText(nv.getStringValue() + " (" + nv.getName() + ")");
			else
				setText(nv.getStringValue());
			
			return this;
		}
    }
}
