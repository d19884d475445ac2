/*
 * Abstract model declaring the sorting hooks: sorting, comparing two rows, mapping a row to its
 * unsorted index and reaching the wrapped model.
 */
package com.prirodor.swing.table;

import javax.swing.table.TableModel;

public abstract class SortedTableModel implements TableModel{
	protected abstract void sort();
	protected abstract int compareUnsorted(int row1, int row2);
	protected abstract int getUnsortedIndex(int row);
	protected abstract TableModel getTableModel();
}
