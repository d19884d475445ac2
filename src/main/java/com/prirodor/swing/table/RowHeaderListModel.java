package com.prirodor.swing.table;

import javax.swing.AbstractListModel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

public class RowHeaderListModel extends AbstractListModel
{
	private TableModel _tableModel;
	private TableModelListener _tableModelListener = new LocalTableModelListener();

	public RowHeaderListModel(TableModel model)
	{
		_tableModel = model;
		_tableModel.addTableModelListener(_tableModelListener);
	}

	public TableModel getTableModel()
	{
		return _tableModel;
	}

	public void setTableModel(TableModel model)
	{
		_tableModel.removeTableModelListener(_tableModelListener);
		_tableModel = model;
		_tableModel.addTableModelListener(_tableModelListener);

		fireContentsChanged(this, 0, getSize());
	}

	/**
	 * @return The row count from the configured table model.
	 */
	public int getSize()
	{
		return _tableModel.getRowCount();
	}

	/**
	 * @return row number.
	 */
	public Object getElementAt(int index)
	{
		return new Integer(1 + index);
	}

	private class LocalTableModelListener implements TableModelListener
	{
		/**
		 * This fine grain notification tells listeners the exact range of cells, rows,
		 * or columns that changed.
		 * 
		 * @param event
		 */
		public void tableChanged(TableModelEvent event)
		{
			fireContentsChanged(RowHeaderListModel.this, 0, getSize());
		}
	}
}
