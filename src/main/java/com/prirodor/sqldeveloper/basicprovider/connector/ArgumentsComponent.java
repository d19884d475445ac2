/*
 * Swing panel that edits connection arguments as a two-column key/value table. The table model
 * keeps a list of entries and always shows one extra empty row, where typing creates a new entry.
 * The row header numbers the real rows and marks that extra row with "*". setInfo loads a
 * Properties object into the model and sorts it by key. getInfo first commits any pending cell
 * edit, then copies the entries with non-blank keys back into a new Properties object.
 */
package com.prirodor.sqldeveloper.basicprovider.connector;

import com.prirodor.sqldeveloper.basicprovider.BasicResources;
import com.prirodor.swing.table.RowHeader;
import com.prirodor.swing.table.RowHeaderListModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

class ArgumentsComponent
	extends JPanel
{
	private KeyValueTableModel _tableModel;
	private JTable _table;

	public ArgumentsComponent() {
		super(new BorderLayout(0, 0));
		_tableModel = new KeyValueTableModel();
		_table = new JTable(_tableModel, new KeyValueTableColumnModel());
		_table.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		_table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		_table.setShowGrid(true);
		_table.setPreferredScrollableViewportSize(new Dimension(250, 50));
		JScrollPane scrollPane = new JScrollPane(_table);
		
		// Last row is the synthetic "new entry" row, shown as "*"
		RowHeader rowHeader = new RowHeader(_table, new RowHeaderListModel(_tableModel) {
			public Object getElementAt(int index) {
				// Only indexes before the last row are numbered, starting at 1. For example, with
				// two entries the row count is 3, so the header shows 1, 2 and "*".
				if (index < getTableModel().getRowCount() - 1) {
					return new Integer(1 + index);
				}
				return "*";
			}
		});
		rowHeader.setFixedCellWidth(28);
		scrollPane.setRowHeaderView(rowHeader);
		
		scrollPane.setCorner(JScrollPane.UPPER_LEFT_CORNER, RowHeader.createRowHeaderCorner());
		
		// Fill background with color of table
		scrollPane.getViewport().setBackground(_table.getBackground());

		add(scrollPane, BorderLayout.CENTER);
	}

	public Properties getInfo() {
		// Commits a cell that is still being edited so its typed text reaches the model before the
		// rows are read.
		if (_table.isEditing()) {
			_table.getCellEditor().stopCellEditing();
		}
		Properties info = new Properties();
		for (int i = 0, n = _tableModel.getNonSyntheticRowCount(); i < n; ++i) {
			KeyValue keyValue = _tableModel.getKeyValue(i);
			// Entries whose keys are null or all whitespace are dropped. A key that passes the
			// trimmed check is stored untrimmed, so surrounding spaces are kept.
			if (keyValue.getKey() != null && keyValue.getKey().trim().length() > 0) {
				info.put(keyValue.getKey(), keyValue.getValue());
			}
		}
		return info;
	}

	public void setInfo(Properties info) {
		_tableModel.clear();
		if (info != null) {
			for (Iterator i = info.entrySet().iterator(); i.hasNext();) {
				Map.Entry entry = (Map.Entry) i.next();
				// Null keys and values become empty strings, so the table never shows null for
				// loaded data.
				String key = (entry.getKey() == null ? "" : entry.getKey().toString());
				String value = (entry.getValue() == null ? "" : entry.getValue().toString());
				_tableModel.addKeyValue(new KeyValue(key, value));
			}
			// Sorting happens once after all entries are added, because Properties iteration order
			// is not meaningful.
			_tableModel.sort();
		}
	}

	private static class KeyValue
	{
		private String _key;
		private String _value;

		public KeyValue(String key, String value) {
			_key = key;
			_value = value;
		}

		public String getKey() {
			return _key;
		}

		public void setKey(String key) {
			_key = key;
		}

		public String getValue() {
			return _value;
		}

		public void setValue(String value) {
			_value = value;
		}
	}

	private static class KeyValueTableColumnModel
		extends DefaultTableColumnModel
	{
		public KeyValueTableColumnModel() {
			TableColumn column;

			column = new TableColumn(KeyValueTableModel.KEY_INDEX, 100);
			column.setHeaderValue(BasicResources.getInstance().getText("BasicConnector.arguments.key"));
			super.addColumn(column);

			column = new TableColumn(KeyValueTableModel.VALUE_INDEX, 150);
			column.setHeaderValue(BasicResources.getInstance().getText("BasicConnector.arguments.value"));
			super.addColumn(column);
		}
	}

	private static class KeyValueTableModel
		extends AbstractTableModel
	{
		public static final int KEY_INDEX = 0;
		public static final int VALUE_INDEX = 1;
		
		/**
		 * Holds only the real entries; the extra edit row is not stored here.
		 */
		private final List _keyValueList = new ArrayList();

		public KeyValueTableModel() {
			super();
		}

		public void addKeyValue(KeyValue keyValue) {
			int index = _keyValueList.size();
			_keyValueList.add(keyValue);
			fireTableRowsInserted(index, index);
		}

		public void removeKeyValue(int index) {
			_keyValueList.remove(index);
			fireTableRowsDeleted(index, index);
		}

		public void clear() {
			_keyValueList.clear();
			fireTableStructureChanged();
		}

		public void sort() {
			final Collator collator = Collator.getInstance();
			// Tertiary strength, in the default locale, makes keys that differ only in case or
			// accents sort as different keys.
			collator.setStrength(Collator.TERTIARY);
			Collections.sort(_keyValueList, new Comparator() {
				public int compare(Object o1, Object o2) {
					return collator.compare(((KeyValue) o1).getKey(), ((KeyValue) o2).getKey());
				}
			});
			// Signals a full refresh because every row may have moved.
			fireTableStructureChanged();
		}

		public int getNonSyntheticRowCount() {
			return _keyValueList.size();
		}

		public KeyValue getKeyValue(int index) {
			return (KeyValue) _keyValueList.get(index);
		}
		
		public int getRowCount() {
			// Adds one row for the synthetic "new entry" row.
			return _keyValueList.size() + 1;
		}

		public int getColumnCount() {
			return 2;
		}

		public boolean isCellEditable(int rowIndex, int columnIndex) {
			return true;
		}

		public Object getValueAt(int rowIndex, int columnIndex) {
			// The synthetic row reads as empty strings in both columns.
			if (rowIndex >= _keyValueList.size()) {
				return "";
			}
			KeyValue keyValue = (KeyValue) _keyValueList.get(rowIndex);
			switch (columnIndex) {
				case KEY_INDEX: return keyValue.getKey();
				case VALUE_INDEX: return keyValue.getValue();
				default: throw new IndexOutOfBoundsException("columnIndex " + columnIndex);
			}
		}

		public void setValueAt(Object value, int rowIndex, int columnIndex) {
			boolean insert = false;
			KeyValue keyValue;
			// An edit in the synthetic row creates a new entry, even when only the value column is
			// typed into. That leaves a row with key "", which getInfo later skips.
			if (rowIndex >= _keyValueList.size()) {
				insert = true;
				keyValue = new KeyValue("", "");
			} else {
				keyValue = (KeyValue) _keyValueList.get(rowIndex);
			}
			switch (columnIndex) {
				case KEY_INDEX: {
					keyValue.setKey(value == null ? null : value.toString());
					break;
				}
				case VALUE_INDEX: {
					keyValue.setValue(value == null ? null : value.toString());
					break;
				}
				default: throw new IndexOutOfBoundsException("columnIndex " + columnIndex);
			}
			if (insert) {
				int index = _keyValueList.size();
				_keyValueList.add(keyValue);
				fireTableRowsInserted(index, index);
			} else {
				// On an existing row, an empty or null key removes the row, whichever column was
				// edited. An entry with key "" that is then given a new value disappears.
				if (keyValue.getKey() == null || keyValue.getKey().length() == 0) {
					_keyValueList.remove(rowIndex);
					fireTableRowsDeleted(rowIndex, rowIndex);
				}
			}
		}
	}
}
