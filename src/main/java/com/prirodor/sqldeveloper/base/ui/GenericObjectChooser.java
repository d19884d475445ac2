package com.prirodor.sqldeveloper.base.ui;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.LowLevelService;
import com.prirodor.sqldeveloper.base.generic.GenericCatalogId;
import com.prirodor.sqldeveloper.base.generic.GenericObject;
import com.prirodor.sqldeveloper.base.generic.GenericSchemaId;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;

/**
 * A check list of the tables and views of one catalog and schema. Objects whose names are in the
 * preselected set start checked; names in the highlighted set (e.g. objects already present) are
 * shown in bold. A click or the space key toggles an object.
 */

public class GenericObjectChooser extends JPanel {

	// --- Members.

	private final DefaultListModel _model = new DefaultListModel();

	private final JList _list = new JList(_model);

	private Adapter _adapter = null;

	private Set _highlightedObjectNames = Collections.EMPTY_SET;

	private Set _preselectedObjectNames = Collections.EMPTY_SET;

	// --- Constructors.

	public GenericObjectChooser(Environment environment) {

		super(new BorderLayout());

		_list.setVisibleRowCount(16);
		_list.setCellRenderer(new ItemRenderer());
		_list.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent event) {
				int index = _list.locationToIndex(event.getPoint());
				if (index >= 0 && _list.getCellBounds(index, index).contains(event.getPoint()))
					toggle(new int[] { index });
			}
		});
		_list.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent event) {
				if (event.getKeyCode() == KeyEvent.VK_SPACE) {
					toggle(_list.getSelectedIndices());
					event.consume();
				}
			}
		});
		add(new JScrollPane(_list), BorderLayout.CENTER);

	} // GenericObjectChooser ()

	// --- Methods.

	/**
	 * Shows the tables and views of the catalog and schema of the adapter; a null adapter
	 * clears the list.
	 */
	public void setOwner(Adapter adapter, GenericCatalogId catalogId, GenericSchemaId schemaId) throws SQLException {

		_model.clear();
		_adapter = adapter;
		if (adapter == null)
			return;
		LowLevelService lowLevelService = adapter.getLowLevelService();
		addObjects(lowLevelService.getTables(catalogId, schemaId));
		addObjects(lowLevelService.getViews(catalogId, schemaId));
	} // setOwner ()

	/** Sets the names of the objects to show in bold. */
	public void setHighlightedObjectNames(Set names) {

		_highlightedObjectNames = names != null ? names : Collections.EMPTY_SET;
		_list.repaint();
	} // setHighlightedObjectNames ()

	/** Sets the names of the objects to check when they are listed. */
	public void setPreselectedObjectNames(Set names) {

		_preselectedObjectNames = names != null ? names : Collections.EMPTY_SET;
		for (int i = 0; i < _model.size(); i++) {
			Item item = (Item) _model.get(i);
			item.checked = _preselectedObjectNames.contains(item.name);
		}
		_list.repaint();
	} // setPreselectedObjectNames ()

	/** Returns the checked objects in list order. */
	public GenericObject[] getSelectedObjects() {

		List selected = new ArrayList();
		for (int i = 0; i < _model.size(); i++) {
			Item item = (Item) _model.get(i);
			if (item.checked)
				selected.add(item.object);
		}
		return (GenericObject[]) selected.toArray(new GenericObject[selected.size()]);
	} // getSelectedObjects ()

	private void addObjects(GenericObject[] objects) {

		Item[] items = new Item[objects.length];
		for (int i = 0; i < objects.length; i++)
			items[i] = new Item(objects[i]);
		Arrays.sort(items, new Comparator() {
			public int compare(Object a, Object b) {
				return ((Item) a).name.compareToIgnoreCase(((Item) b).name);
			}
		});
		for (int i = 0; i < items.length; i++) {
			items[i].checked = _preselectedObjectNames.contains(items[i].name);
			_model.addElement(items[i]);
		}
	} // addObjects ()

	private void toggle(int[] indices) {

		for (int i = 0; i < indices.length; i++) {
			Item item = (Item) _model.get(indices[i]);
			item.checked = !item.checked;
		}
		_list.repaint();
	} // toggle ()

	// --- Nested classes.

	/** One listed object with its check state. */
	private static class Item {

		final GenericObject object;

		final String name;

		boolean checked;

		Item(GenericObject object) {
			this.object = object;
			this.name = object.getId().getLocalName();
		}

	} // class Item

	/** Shows an item as a check box with the object's icon and name. */
	private class ItemRenderer extends JPanel implements ListCellRenderer {

		private final JCheckBox _checkBox = new JCheckBox();

		private final JLabel _label = new JLabel();

		ItemRenderer() {
			super(new BorderLayout(4, 0));
			setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 2));
			_checkBox.setOpaque(false);
			add(_checkBox, BorderLayout.WEST);
			add(_label, BorderLayout.CENTER);
		}

		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
				boolean cellHasFocus) {
			Item item = (Item) value;
			_checkBox.setSelected(item.checked);
			_label.setText(item.name);
			_label.setIcon(_adapter != null ? _adapter.getLowLevelRenderService().getObjectIcon(item.object, 0) : null);
			Font font = list.getFont();
			_label.setFont(_highlightedObjectNames.contains(item.name) ? font.deriveFont(Font.BOLD) : font);
			setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
			_label.setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
			return this;
		}

	} // class ItemRenderer

} // class GenericObjectChooser
