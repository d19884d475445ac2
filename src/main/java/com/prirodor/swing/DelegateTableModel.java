package com.prirodor.swing;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * Table model the delegates to another table model
 * 
 */
public class DelegateTableModel extends AbstractTableModel {
	private TableModel m_TableModel;

	/**
	 * Creates delegate Table Model.
	 * 
	 * @param model
	 *            the Table model to be delegated to
	 */
	public DelegateTableModel(TableModel model) {
		if (model == null) {
			throw new IllegalArgumentException("model must not be null");
		}

		m_TableModel = model;
		m_TableModel.addTableModelListener(new LocalTableModelListener());
	}

	/**
	 * Return the Table model which is delegated
	 */
	public TableModel getBaseTableModel() {
		return m_TableModel;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.table.TableModel#getColumnClass(int)
	 */
	public Class getColumnClass(int column) {
		return getDelegateColumnClass(column);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.table.TableModel#getColumnCount()
	 */
	public int getColumnCount() {
		return getDelegateColumnCount();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.table.TableModel#getColumnName(int)
	 */
	public String getColumnName(int column) {
		return getDelegateColumnName(column);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.table.TableModel#getRowCount()
	 */
	public int getRowCount() {
		return getDelegateRowCount();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.table.TableModel#getValueAt(int, int)
	 */
	public Object getValueAt(int row, int column) {
		return getDelegateValueAt(row, column);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.table.TableModel#isCellEditable(int, int)
	 */
	public boolean isCellEditable(int row, int column) {
		return isDelegateCellEditable(row, column);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.table.TableModel#setValueAt(java.lang.Object, int, int)
	 */
	public void setValueAt(Object value, int row, int column) {
		setDelegateValueAt(value, row, column);
	}

	protected Class getDelegateColumnClass(int column) {
		return m_TableModel.getColumnClass(column);
	}

	protected int getDelegateColumnCount() {
		return m_TableModel.getColumnCount();
	}

	protected String getDelegateColumnName(int column) {
		return m_TableModel.getColumnName(column);
	}

	protected int getDelegateRowCount() {
		return m_TableModel.getRowCount();
	}

	protected Object getDelegateValueAt(int row, int column) {
		return m_TableModel.getValueAt(row, column);
	}

	protected boolean isDelegateCellEditable(int row, int column) {
		return m_TableModel.isCellEditable(row, column);
	}

	protected void setDelegateValueAt(Object value, int row, int column) {
		m_TableModel.setValueAt(value, row, column);
	}

	protected void delegateTableChanged(TableModelEvent evt) {
		// have to recreate the tablemoddelevent, so that the event source is this
		fireTableChanged(new TableModelEvent(this, evt.getFirstRow(), evt.getLastRow(), evt.getColumn(), evt.getType()));
	}

	private final class LocalTableModelListener implements TableModelListener {
		public void tableChanged(TableModelEvent e) {
			delegateTableChanged(e);
		}
	}
}
