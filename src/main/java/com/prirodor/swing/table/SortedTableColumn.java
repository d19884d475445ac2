/*
 * Table column carrying its own comparator, which SortedTable uses instead of its default when
 * sorting by this column; each instance starts with a new DefaultComparator that setComparator can
 * replace.
 */
package com.prirodor.swing.table;

import com.prirodor.util.DefaultComparator;

import java.util.Comparator;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class SortedTableColumn extends TableColumn {
	protected Comparator comparator = new DefaultComparator();

	public SortedTableColumn() {
		super();
	}

	public SortedTableColumn(int index) {
		super(index);
	}

	public SortedTableColumn(int index, int width) {
		super(index, width);
	}

	public SortedTableColumn(int index, int width, TableCellRenderer tcr, TableCellEditor tce) {
		super(index, width, tcr, tce);
	}

	public Comparator getComparator() {
		return comparator;
	}

	public void setComparator(Comparator comparator) {
		this.comparator = comparator;
	}
}
