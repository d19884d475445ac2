package com.prirodor.sqldeveloper.base.ui;

import com.prirodor.sqldeveloper.base.BaseResources;
import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.AdapterModel;
import com.prirodor.sqldeveloper.base.adapter.AdapterModelEvent;
import com.prirodor.sqldeveloper.base.adapter.AdapterModelListener;
import com.prirodor.sqldeveloper.base.adapter.LowLevelService;
import com.prirodor.sqldeveloper.base.generic.GenericCatalogId;
import com.prirodor.sqldeveloper.base.generic.GenericSchemaId;
import com.prirodor.swing.ErrorPane;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Lets the user choose one of the open adapters and a catalog and schema of its database. The
 * catalogs and schemas come from the adapter's LowLevelService; the database's defaults (for
 * the schema else the connection's current schema) are chosen first. Every change of the choice fires the bound property "adapterCatalogSchema".
 * Unless {@link #setAdapter(Adapter)} is called first, the adapter selected in the host (or the
 * first open one) is chosen once the current event has been handled, so listeners added right
 * after construction see the first choice.
 */

public class AdapterCatalogSchemaChooser extends JPanel {

	// --- Constants.

	private static final String ADAPTER_CATALOG_SCHEMA_PROPERTY = "adapterCatalogSchema";

	// --- Members.

	private final Environment _environment;

	private final JComboBox _adapterComboBox = new JComboBox();

	private final JComboBox _catalogComboBox = new JComboBox();

	private final JComboBox _schemaComboBox = new JComboBox();

	private final AdapterModelListener _adapterModelListener;

	private AdapterCatalogSchema _adapterCatalogSchema = null;

	private boolean _adjusting = false;

	private boolean _initialized = false;

	// --- Constructors.

	public AdapterCatalogSchemaChooser(Environment environment) {

		super(new GridBagLayout());
		_environment = environment;

		_adapterComboBox.setRenderer(new DefaultListCellRenderer() {
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
					boolean cellHasFocus) {
				super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				if (value instanceof Adapter) {
					setText(((Adapter) value).getAdapterName());
					setIcon(((Adapter) value).getIcon(16));
				}
				return this;
			}
		});
		_catalogComboBox.setRenderer(new DefaultListCellRenderer() {
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
					boolean cellHasFocus) {
				super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				if (value instanceof GenericCatalogId)
					setText(((GenericCatalogId) value).getCatalogName());
				return this;
			}
		});
		_schemaComboBox.setRenderer(new DefaultListCellRenderer() {
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
					boolean cellHasFocus) {
				super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				if (value instanceof GenericSchemaId)
					setText(((GenericSchemaId) value).getSchemaName());
				return this;
			}
		});

		BaseResources resources = BaseResources.getInstance();
		addRow(0, resources.getText("AdapterCatalogSchemaChooser.field.adapter"), _adapterComboBox);
		addRow(1, resources.getText("AdapterCatalogSchemaChooser.field.catalog"), _catalogComboBox);
		addRow(2, resources.getText("AdapterCatalogSchemaChooser.field.schema"), _schemaComboBox);

		fillAdapters();

		_adapterComboBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				if (!_adjusting)
					setAdapter((Adapter) _adapterComboBox.getSelectedItem());
			}
		});
		_catalogComboBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				if (!_adjusting) {
					fillSchemas();
					update();
				}
			}
		});
		_schemaComboBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				if (!_adjusting)
					update();
			}
		});

		_adapterModelListener = new AdapterModelListener() {
			public void adapterAdded(AdapterModelEvent event) {
				adaptersChanged();
			}

			public void adapterRemoved(AdapterModelEvent event) {
				adaptersChanged();
			}
		};

		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (_initialized)
					return;
				Adapter adapter = _environment.getIdeContext().getAdapterSelectionModel().getSelectedAdapter();
				if (adapter == null && _adapterComboBox.getItemCount() > 0)
					adapter = (Adapter) _adapterComboBox.getItemAt(0);
				setAdapter(adapter);
			}
		});

	} // AdapterCatalogSchemaChooser ()

	// --- Methods.

	/** Returns the chosen adapter, catalog and schema, or null if no adapter is chosen. */
	public AdapterCatalogSchema getAdapterCatalogSchema() {

		return _adapterCatalogSchema;
	} // getAdapterCatalogSchema ()

	/** Returns the chosen adapter, or null. */
	public Adapter getAdapter() {

		return _adapterCatalogSchema != null ? _adapterCatalogSchema.getAdapter() : null;
	} // getAdapter ()

	/** Chooses the adapter (null for none) with its default catalog and schema. */
	public void setAdapter(Adapter adapter) {

		_initialized = true;
		_adjusting = true;
		try {
			if (adapter != null && indexOf(_adapterComboBox, adapter) < 0)
				_adapterComboBox.addItem(adapter);
			_adapterComboBox.setSelectedItem(adapter);
			_catalogComboBox.removeAllItems();
			GenericCatalogId defaultCatalog = null;
			if (adapter != null) {
				try {
					LowLevelService lowLevelService = adapter.getLowLevelService();
					GenericCatalogId[] catalogs = lowLevelService.getCatalogs();
					for (int i = 0; i < catalogs.length; i++)
						_catalogComboBox.addItem(catalogs[i]);
					defaultCatalog = lowLevelService.getDefaultCatalog();
				} catch (SQLException e) {
					ErrorPane.showErrorDialog(this, null, e);
				}
			}
			select(_catalogComboBox, defaultCatalog);
		} finally {
			_adjusting = false;
		}
		fillSchemas();
		update();
	} // setAdapter ()

	public void addNotify() {

		super.addNotify();
		AdapterModel adapterModel = _environment.getIdeContext().getAdapterModel();
		adapterModel.addAdapterModelListener(_adapterModelListener);
		adaptersChanged();
	} // addNotify ()

	public void removeNotify() {

		_environment.getIdeContext().getAdapterModel().removeAdapterModelListener(_adapterModelListener);
		super.removeNotify();
	} // removeNotify ()

	private void addRow(int row, String label, JComboBox comboBox) {

		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridy = row;
		constraints.insets = new Insets(row == 0 ? 0 : 4, 0, 0, 4);
		constraints.anchor = GridBagConstraints.WEST;
		add(new JLabel(label + ":"), constraints);
		constraints.gridx = 1;
		constraints.weightx = 1;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = new Insets(row == 0 ? 0 : 4, 0, 0, 0);
		add(comboBox, constraints);
	} // addRow ()

	/** Puts the open adapters into the adapter combo box. */
	private void fillAdapters() {

		_adjusting = true;
		try {
			Object selected = _adapterComboBox.getSelectedItem();
			_adapterComboBox.removeAllItems();
			List adapters = _environment.getIdeContext().getAdapterModel().getAdapters();
			for (int i = 0; i < adapters.size(); i++)
				_adapterComboBox.addItem(adapters.get(i));
			_adapterComboBox.setSelectedItem(indexOf(_adapterComboBox, selected) >= 0 ? selected : null);
		} finally {
			_adjusting = false;
		}
	} // fillAdapters ()

	/** Follows opened and closed adapters; a closed chosen adapter is replaced by none. */
	private void adaptersChanged() {

		fillAdapters();
		Adapter adapter = getAdapter();
		if (adapter != null && indexOf(_adapterComboBox, adapter) < 0)
			setAdapter(null);
	} // adaptersChanged ()

	/** Puts the schemas of the chosen catalog into the schema combo box. */
	private void fillSchemas() {

		_adjusting = true;
		try {
			_schemaComboBox.removeAllItems();
			Adapter adapter = (Adapter) _adapterComboBox.getSelectedItem();
			GenericSchemaId defaultSchema = null;
			if (adapter != null) {
				GenericCatalogId catalogId = (GenericCatalogId) _catalogComboBox.getSelectedItem();
				try {
					LowLevelService lowLevelService = adapter.getLowLevelService();
					GenericSchemaId[] schemas = lowLevelService.getSchemas(catalogId);
					for (int i = 0; i < schemas.length; i++)
						_schemaComboBox.addItem(schemas[i]);
					defaultSchema = lowLevelService.getDefaultSchema(catalogId);
					if (defaultSchema == null)
						defaultSchema = findSchema(adapter.getSharedConnection());
				} catch (SQLException e) {
					ErrorPane.showErrorDialog(this, null, e);
				}
			}
			select(_schemaComboBox, defaultSchema);
		} finally {
			_adjusting = false;
		}
	} // fillSchemas ()

	/** Returns the listed schema that is the connection's current schema, or null. */
	private GenericSchemaId findSchema(Connection connection) {

		String name;
		try {
			name = connection.getSchema();
		} catch (SQLException e) {
			return null;
		} catch (AbstractMethodError e) {
			// driver older than JDBC 4.1
			return null;
		}
		for (int i = 0; name != null && i < _schemaComboBox.getItemCount(); i++) {
			GenericSchemaId schemaId = (GenericSchemaId) _schemaComboBox.getItemAt(i);
			if (name.equals(schemaId.getSchemaName()))
				return schemaId;
		}
		return null;
	} // findSchema ()

	/** Selects the item, or the first one if the item is not there. */
	private static void select(JComboBox comboBox, Object item) {

		int index = indexOf(comboBox, item);
		if (index < 0 && comboBox.getItemCount() > 0)
			index = 0;
		comboBox.setSelectedIndex(index);
		comboBox.setEnabled(comboBox.getItemCount() > 0);
	} // select ()

	private static int indexOf(JComboBox comboBox, Object item) {

		if (item == null)
			return -1;
		for (int i = 0; i < comboBox.getItemCount(); i++) {
			if (item.equals(comboBox.getItemAt(i)))
				return i;
		}
		return -1;
	} // indexOf ()

	/** Takes over the combo boxes' choice and fires a change. */
	private void update() {

		Adapter adapter = (Adapter) _adapterComboBox.getSelectedItem();
		AdapterCatalogSchema newValue = adapter == null ? null
				: new AdapterCatalogSchema(adapter, (GenericCatalogId) _catalogComboBox.getSelectedItem(),
						(GenericSchemaId) _schemaComboBox.getSelectedItem());
		AdapterCatalogSchema oldValue = _adapterCatalogSchema;
		_adapterCatalogSchema = newValue;
		firePropertyChange(ADAPTER_CATALOG_SCHEMA_PROPERTY, oldValue, newValue);
	} // update ()

} // class AdapterCatalogSchemaChooser
