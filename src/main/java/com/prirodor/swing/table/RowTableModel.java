package com.prirodor.swing.table;

import javax.swing.table.TableModel;

public interface RowTableModel extends TableModel
{
	/**
	 * Gives access to row objects according to their index.
	 * <p>
	 * Note: row index may have a different meaning compared to the
	 * <code>javax.swing.table.TableModel</code>. Specific implementations decide
	 * whether or not the index here is the same.
	 */
	public Object[] getRowObjectsAt(int[] rowIndex);

	/**
	 * @return the array class of the row objects
	 */
	public Class getRowObjectArrayClass();
}
