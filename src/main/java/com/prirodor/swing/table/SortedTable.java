/*
 * Extends a Swing table so that clicking a column header sorts the rows by that column, and
 * shift-clicking builds a sort over several columns. One ordered list of sort keys is shared by
 * three parts. The header mouse listener edits the list. The header renderers draw an arrow for
 * each key. The wrapping model compares rows key by key when sort() is called. Installed models
 * must be RowTableModel instances and are wrapped for sorting.
 */
package com.prirodor.swing.table;

import com.prirodor.util.DefaultComparator;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class SortedTable extends JTable {
	/**
	 * Kept so setTableHeader can move the same listener from the old header to a new one.
	 */
	private MouseListener m_mouseListener = null;
	/**
	 * Sort keys, primary first; a column appears at most once because SortedColumn equality
	 * compares only the model index.
	 */
	private List m_sortedColumns = new Vector();
	private Comparator m_defaultComparator = new DefaultComparator();
	/**
	 * Stays false while JTable's constructor runs, so the model that constructor installs through
	 * setModel goes in unchecked and unwrapped.
	 */
	private boolean _modelCheckingEnabled = false;

	public SortedTable(RowTableModel dm) {
		this(dm, (TableColumnModel) null, (ListSelectionModel) null);
	}

	public SortedTable(RowTableModel dm, TableColumnModel cm) {
		this(dm, cm, (ListSelectionModel) null);
	}

	public SortedTable(RowTableModel dm, TableColumnModel cm, ListSelectionModel sm) {
		super(dm, cm, sm);
		_modelCheckingEnabled = true;
		// Replaces the plain model installed by JTable's constructor with a sorting wrapper around
		// dm, now under the checks in setModel.
		setModel(new LocalSortedTableModel(dm));
		init();
	}

	/**
	 * Once checking is on, a model that is not a RowTableModel is rejected with
	 * ClassCastException, and one that is not already an AbstractSortedRowTableModel is wrapped in
	 * LocalSortedTableModel before being installed.
	 */
	public void setModel(TableModel model) {
		if (_modelCheckingEnabled) {
			if (!(model instanceof RowTableModel)) {
				throw new ClassCastException("TableModel must be instance of RowTableModel");
			}
			if (!(model instanceof AbstractSortedRowTableModel)) {
				model = new LocalSortedTableModel((RowTableModel) model);
			}
		}
			
		super.setModel(model);
	}

	/**
	 * Only columns already in the column model get the arrow-drawing header renderer; columns
	 * added later keep their own renderers and show no arrow.
	 */
	protected void init() {
		m_sortedColumns = new Vector();
		m_mouseListener = new LocalMouseListener();
		setColumnSelectionAllowed(false);
		if (getTableHeader() != null) {
			getTableHeader().addMouseListener(m_mouseListener);
		}
		else {
			System.err.println("warning: table header is null, no mouse listener installed");
		}
		TableColumnModel cm = getColumnModel();
		for (int i = 0; i < cm.getColumnCount(); i++) {
			TableColumn tc = cm.getColumn(i);
			// The column's existing header renderer, possibly null, becomes the delegate that
			// draws the header text.
			tc.setHeaderRenderer(new SortedHeaderCellRenderer(tc.getHeaderRenderer()));
		}
	}

	public void setTableHeader(JTableHeader th) {
		if (getTableHeader() != null) {
			getTableHeader().removeMouseListener(m_mouseListener);
		}
		super.setTableHeader(th);
		if (getTableHeader() != null) {
			getTableHeader().addMouseListener(m_mouseListener);
		}
	}

	/**
	 * Plain-click rule: one column cycles through ascending, descending and unsorted, and all
	 * other keys are dropped. Example: [A asc] and click A gives [A desc]; click A again gives [];
	 * click B while [A desc, C asc] gives [B asc].
	 */
	protected void setSortedColumn(int col_index) {
		// col_index is a model index; it is mapped to the view only to find the TableColumn that
		// may supply a comparator.
		TableColumn column = getColumnModel().getColumn(convertColumnIndexToView(col_index));
		Comparator comparator = null;
		if (column instanceof SortedTableColumn) {
			comparator = ((SortedTableColumn) column).getComparator();
		}
		else {
			comparator = m_defaultComparator;
		}
		SortedColumn new_sortedColumn = new SortedColumn(col_index, comparator, false);
		if (m_sortedColumns.size() == 1 &&  ((SortedColumn) m_sortedColumns.get(0)).index == col_index) {
			if (((SortedColumn) m_sortedColumns.get(0)).descending)  {
				m_sortedColumns.clear();
				return;
			}
			new_sortedColumn.descending = true;
		}
		
		m_sortedColumns.clear();
		m_sortedColumns.add(new_sortedColumn);
	}

	/**
	 * Shift-click rule: an unsorted column is appended ascending, the last key turns descending
	 * and is removed on the next call, and an earlier key moves to the end as ascending. Example:
	 * [A asc, B asc] shift-click A gives [B asc, A asc], again [B asc, A desc], again [B asc].
	 */
	public void addSortedColumn(int col_index) {
		TableColumn column = getColumnModel().getColumn(convertColumnIndexToView(col_index));
		Comparator comparator = null;
		if (column instanceof SortedTableColumn) {
			comparator = ((SortedTableColumn) column).getComparator();
		}
		else {
			comparator = m_defaultComparator;
		}
		SortedColumn new_sortedColumn = new SortedColumn(col_index, comparator, false);
		// The probe finds this column's entry whatever its comparator or direction, since equality
		// compares only the index.
		int sc_index = m_sortedColumns.indexOf(new_sortedColumn);
		if (sc_index >= 0) {
			if (sc_index == m_sortedColumns.size() - 1) {
				if (((SortedColumn) m_sortedColumns.get(sc_index)).descending) { 
					m_sortedColumns.remove(new_sortedColumn);
					return;
				}
				else {
					new_sortedColumn.descending = true;
				}
			}
			// Removing and re-adding puts the column last, carrying the direction chosen above.
			m_sortedColumns.remove(new_sortedColumn);
		}
		m_sortedColumns.add(new_sortedColumn);
	}

	public void removeAllSortedColumns() {
		m_sortedColumns.clear();
		// Repainting clears the arrows, then the model is re-sorted against the empty key list.
		getTableHeader().repaint();
		((AbstractSortedTableModel) getModel()).sort();
	}

	/**
	 * Small triangle whose shade shows sort priority: key 0 is opaque black, key 1 uses alpha 128,
	 * and keys 2 and later use alpha 96.
	 */
	private static class ArrowIcon implements Icon {
		public static final int UP = 0;
		public static final int DOWN = 1;
		private static final int WIDTH = 9;
		private static final int HEIGHT = 6;
		private static final Color[] _colors = new Color[] { new Color(0, 0, 0, 255), 
		                                                     new Color(0, 0, 0, 128),
		                                                     new Color(0, 0, 0, 96) };
		private int _direction;
		private int _index;

		public ArrowIcon() {
			this(DOWN, 0);
		}

		public ArrowIcon(int direction, int index) {
			_direction = direction;
			_index = index;
		}

		public void setDirection(int direction) {
			_direction = direction;
		}

		public void setIndex(int index) {
			_index = index;
		}

		public int getIconWidth() {
			return WIDTH;
		}

		public int getIconHeight() {
			return HEIGHT;
		}

		/**
		 * Drawing is offset by one pixel, and the translate and colour are restored afterwards,
		 * leaving the caller's Graphics as found. UP puts the one-pixel tip on row 0 and DOWN puts
		 * it on row 3, each 7 pixels wide inside 9 by 6 bounds.
		 */
		public void paintIcon(Component comp, Graphics g, int x, int y) {
			Color old_color = g.getColor();
			g.translate(x + 1, y + 1);
			g.setColor(_colors[Math.min(_index, _colors.length - 1)]);
			if (_direction == UP) {
				g.drawLine(3, 0, 3, 0);
				g.drawLine(2, 1, 4, 1);
				g.drawLine(1, 2, 5, 2);
				g.drawLine(0, 3, 6, 3);
			}
			else if (_direction == DOWN) {
				g.drawLine(0, 0, 6, 0);
				g.drawLine(1, 1, 5, 1);
				g.drawLine(2, 2, 4, 2);
				g.drawLine(3, 3, 3, 3);
			}
			g.translate(-(x + 1), -(y + 1));
			g.setColor(old_color);
		}
	}

	/**
	 * Wraps a column's header renderer and adds an arrow when that column is a sort key; one
	 * ArrowIcon per renderer is reset on each call.
	 */
	private class SortedHeaderCellRenderer implements TableCellRenderer {
		private TableCellRenderer _tableCellRenderer;
		private ArrowIcon _arrowIcon = new ArrowIcon();

		public SortedHeaderCellRenderer(TableCellRenderer tcr) {
			_tableCellRenderer = tcr;
		}

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			TableCellRenderer renderer = _tableCellRenderer;
			// columns without an own header renderer use the header's default one
			if (renderer == null && table != null && table.getTableHeader() != null) {
				renderer = table.getTableHeader().getDefaultRenderer();
			}
			Component component = renderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			if (component instanceof JLabel) {
				// The renderer gets a view column, while sort keys hold model indexes.
				int model_column = convertColumnIndexToModel(column);
				int index = m_sortedColumns.indexOf(new SortedColumn(model_column, null, false));
				// An unsorted column gets its icon cleared, because the delegate may return the
				// same label for several columns and would otherwise keep an arrow from an earlier
				// call.
				if (index >= 0) {
					SortedColumn sc = (SortedColumn) m_sortedColumns.get(index);
					// Descending keys show the upward arrow and ascending keys the downward one;
					// the key's list position picks the shade.
					_arrowIcon.setDirection(sc.descending ? ArrowIcon.UP : ArrowIcon.DOWN);
					_arrowIcon.setIndex(index);
					((JLabel) component).setIcon(_arrowIcon);
				}
				else {
					((JLabel) component).setIcon(null);
				}
			}
			return component;
		}
	}
	
	/**
	 * One sort key; equality and hash use only the model column index, so a probe built with a
	 * null comparator can find or remove the key.
	 */
	protected class SortedColumn {
		public int index;
		public Comparator comparator;
		public boolean descending;

		public SortedColumn(int index, Comparator comparator, boolean descending) {
			this.index = index;
			this.comparator = comparator;
			this.descending = descending;
		}
		
		public boolean equals(Object obj) {
			if (obj == null || !(obj instanceof SortedColumn)) {
				return false;
			}
			SortedColumn sc = (SortedColumn) obj;
			return sc.index == index;
		}

		public int hashCode() {
			return index;
		}
	}

	/**
	 * Only single clicks act. A click past the last column gives -1 from getColumnIndexAtX;
	 * converting a negative index returns it unchanged, so the click is ignored. After the keys
	 * change, the header is repainted and the model re-sorted.
	 */
	protected class LocalMouseListener extends MouseAdapter {
		public void mouseClicked(MouseEvent evt) {
			int view_col_index = getColumnModel().getColumnIndexAtX(evt.getX());
			int col_index = convertColumnIndexToModel(view_col_index);
			if (evt.getClickCount() == 1 && col_index != -1) {
				// shift-click adds a further sort column, a plain click replaces the sorting
				boolean isShiftDown = (evt.getModifiers() & InputEvent.SHIFT_MASK) != 0;
				if (isShiftDown) {
					addSortedColumn(col_index);
				}
				else {
					setSortedColumn(col_index);
				}
				getTableHeader().repaint();
				((AbstractSortedTableModel) getModel()).sort();
			}
		}
	}

	protected class LocalSortedTableModel extends AbstractSortedRowTableModel {
		public LocalSortedTableModel(RowTableModel tableModel) {
			super(tableModel);
		}

		/**
		 * Keys are tried in list order, and the first non-zero comparison decides, negated for
		 * descending keys; an empty list or a tie on every key gives 0. Example: keys [name asc,
		 * age desc], rows (Ann, 30) and (Ann, 25): names tie, and if the comparator ranks 30 above
		 * 25, the negated result puts the 30 row first.
		 */
		protected int compareUnsorted(int row1, int row2) {
			TableModel tableModel = getTableModel();
			for (int i = 0; i < m_sortedColumns.size(); i++) {
				SortedColumn sc = (SortedColumn) m_sortedColumns.get(i);
				// sc.index is a model column, so values are read straight from the wrapped model.
				Object o1 = tableModel.getValueAt(row1, sc.index);
				Object o2 = tableModel.getValueAt(row2, sc.index);
				int compare_result = sc.comparator.compare(o1, o2);
				if (compare_result != 0) {
					return sc.descending ? -compare_result : compare_result;
				}
			}
			return 0;
		}
	}
}
