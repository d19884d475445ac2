/*
 * Builds a Swing panel where the user picks a catalog and schema and then chooses among the tables
 * found there. The chooser at the top fires an "adapterCatalogSchema" property change, and that
 * makes the inner list model reload its tables from the chosen adapter. The list below draws each
 * entry through that same adapter's render service. Callers read getAdapter and getObjects
 * afterwards, and an empty list selection is taken to mean every listed object.
 */
package com.prirodor.sqldeveloper.basicprovider.extension.dependencies;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.LowLevelRenderService;
import com.prirodor.sqldeveloper.base.generic.GenericCatalogId;
import com.prirodor.sqldeveloper.base.generic.GenericObject;
import com.prirodor.sqldeveloper.base.generic.GenericSchemaId;
import com.prirodor.sqldeveloper.base.generic.GenericTable;
import com.prirodor.sqldeveloper.base.ui.AdapterCatalogSchema;
import com.prirodor.sqldeveloper.base.ui.AdapterCatalogSchemaChooser;
import com.prirodor.sqldeveloper.basicprovider.BasicResources;
import com.prirodor.swing.ErrorPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Stacks the source chooser above the object list, with a 4-pixel gap between regions.
 */
class ObjectChooserPage extends JPanel {

	private final Environment _environment;
	private final AdapterCatalogSchemaChooser _catalogSchemaChooser;
	private final ObjectListModel _objectListModel;
	private final JList _objectList;

	public ObjectChooserPage(Environment environment) {

		super(new BorderLayout(4, 4));

		_environment = environment;

		_catalogSchemaChooser = new AdapterCatalogSchemaChooser(_environment);
		// Any SQLException from the reload is shown in an error dialog over this panel instead of
		// escaping the event handler.
		_catalogSchemaChooser.addPropertyChangeListener("adapterCatalogSchema", new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent event) {
				try {
					_objectListModel.refresh(_catalogSchemaChooser.getAdapterCatalogSchema());
				} catch (SQLException exception) {
					ErrorPane.showErrorDialog(ObjectChooserPage.this, null, exception);
				}
			}
		});

		_objectListModel = new ObjectListModel();

		_objectList = new JList(_objectListModel);
		_objectList.setVisibleRowCount(20);
		// The super call sets colours, focus and fallback text first. So while no adapter is
		// chosen, each cell keeps that default look, and once one is, its text and icon are
		// replaced.
		_objectList.setCellRenderer(new DefaultListCellRenderer() {
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
				super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				Adapter adapter = _catalogSchemaChooser.getAdapter();
				if (adapter != null) {
					LowLevelRenderService lowLevelRenderService = adapter.getLowLevelRenderService();
					GenericObject object = (GenericObject)value;
					// Only the id's local name is shown, not the full object.
					setText(object.getId().getLocalName());
					setIcon(lowLevelRenderService.getObjectIcon(object, 1));
				}
				return this;
			}
		});

		// Both sections use a titled border from the resource bundle, plus 4 pixels of inner
		// padding on the left, bottom and right.
		JPanel topPanel = new JPanel(new BorderLayout(4, 4));
		topPanel.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder(BasicResources.getInstance().getText("DependenciesDissolverFrame.field.source")),
				BorderFactory.createEmptyBorder(0, 4, 4, 4)));
		topPanel.add(_catalogSchemaChooser, BorderLayout.CENTER);
		add(topPanel, BorderLayout.NORTH);

		JPanel centerPanel = new JPanel(new BorderLayout(4, 4));
		centerPanel.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder(BasicResources.getInstance().getText("DependenciesDissolverFrame.field.objects")),
				BorderFactory.createEmptyBorder(0, 4, 4, 4)));
		centerPanel.add(new JScrollPane(_objectList), BorderLayout.CENTER);
		add(centerPanel, BorderLayout.CENTER);

	}

	public Adapter getAdapter() {
		AdapterCatalogSchema adapterCatalogSchema = _catalogSchemaChooser.getAdapterCatalogSchema();
		// Returns null while no catalog and schema is chosen.
		return adapterCatalogSchema != null ? adapterCatalogSchema.getAdapter() : null;
	}

	/**
	 * Selected indices are sorted, so the result keeps list order rather than click order:
	 * selecting row 5 and then row 2 returns rows 2 and 5. With nothing selected, every object in
	 * the model is returned, and an empty model gives a zero-length array.
	 */
	public GenericObject[] getObjects() {
		GenericObject[] objects;
		if (!_objectList.isSelectionEmpty()) {
			int[] selectedIndices = _objectList.getSelectedIndices();
			Arrays.sort(selectedIndices);
			objects = new GenericObject[selectedIndices.length];
			for (int i = 0; i < objects.length; i++) {
				objects[i] = (GenericObject)_objectListModel.getElementAt(selectedIndices[i]);
			}
		} else {
			objects = new GenericObject[_objectListModel.getSize()];
			for (int i = 0; i < objects.length; i++) {
				objects[i] = (GenericObject)_objectListModel.getElementAt(i);
			}
		}
		return objects;
	}

	/**
	 * Keeps the listed tables in an ArrayList and reports each change as a single interval event.
	 */
	private class ObjectListModel extends AbstractListModel {

		private final List _objects;

		public ObjectListModel() {
			_objects = new ArrayList();
		}

		public int getSize() {
			return _objects.size();
		}

		public Object getElementAt(int index) {
			return _objects.get(index);
		}

		/**
		 * An event fires only when the list held items, because an empty list would give the range
		 * 0..-1. With 3 items it reports 0..2.
		 */
		public void clear() {
			if (!_objects.isEmpty()) {
				int oldSize = _objects.size();
				_objects.clear();
				fireIntervalRemoved(this, 0, oldSize - 1);
			}
		}

		/**
		 * Clearing comes first, so a null argument or a failing getTables call leaves the list
		 * empty. Tables are appended in the order the adapter returns them, and one added event
		 * covers the whole range.
		 */
		public void refresh(AdapterCatalogSchema adapterCatalogSchema) throws SQLException {
			clear();
			if (adapterCatalogSchema != null) {
				Adapter adapter = adapterCatalogSchema.getAdapter();
				GenericCatalogId genericCatalogId = adapterCatalogSchema.getCatalogId();
				GenericSchemaId genericSchemaId = adapterCatalogSchema.getSchemaId();
				GenericTable[] tables = adapter.getLowLevelService().getTables(genericCatalogId, genericSchemaId);
				for (int i = 0; i < tables.length; i++) {
					_objects.add(tables[i]);
				}
				if (!_objects.isEmpty()) {
					fireIntervalAdded(this, 0, _objects.size() - 1);
				}
			}
		}

	}

}
