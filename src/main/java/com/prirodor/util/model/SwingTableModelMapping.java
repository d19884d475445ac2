/*
 * Presents the elements of a ListModel as the rows of a read-only Swing table. A CollectionModel
 * is first wrapped in a CollectionListBridgeModel. A listener turns the model's events into table
 * row events, while subclasses supply the column count and pull each cell value out of a row
 * element through getColumnValue. Row reads go straight to the model's list, so every row index
 * follows the list order.
 */
package com.prirodor.util.model;

import javax.swing.table.AbstractTableModel;

public abstract class SwingTableModelMapping extends AbstractTableModel
{
	private ListModel					_listModel;
	/**
	 * Holds the listener currently registered on the model, so that it can be removed again on
	 * replacement.
	 */
	private CollectionModelListener	_listModelListener;



	/**
	 * By default, the constructor expects a <code>CollectionModel</code>
	 * which will be wrapped into a <code>CollectionListBridgeModel</code>.
	 */
	public SwingTableModelMapping(CollectionModel model) {
		setListModel( new CollectionListBridgeModel(model) );
	}


	/**
	 * If you already have a list model, just call the constructor
	 * with that model.
	 */
	public SwingTableModelMapping(ListModel model) {
		setListModel( model );
	}


	public ListModel getListModel() {
		return _listModel;
	}


	/**
	 * By default, this method expects a <code>CollectionModel</code>
	 * which will be wrapped into a <code>CollectionListBridgeModel</code>.
	 */
	public void setListModel(CollectionModel model) {
		// The collection model is always wrapped, so the mapping gets a bridge object even when
		// the argument is null.
		setListModel(new CollectionListBridgeModel(model));
	}


	/**
	 * This method sets the list model for this table.
	 */
	public void setListModel(ListModel model) {
		// Unregistering from the previous model comes first, so that stale rows never raise events
		// on this table.
		if(_listModel != null && _listModelListener != null)
			_listModel.removeCollectionModelListener(_listModelListener);

		if(model != null) {
			_listModelListener = new CollectionModelListener() {
				public void elementAdded(CollectionModelEvent event) {
					addedElement(event.getElement(), event.getIndex());
				}

				public void elementRemoved(CollectionModelEvent event) {
					removedElement(event.getElement(), event.getIndex());
				}

				public void elementModified(CollectionModelEvent event) {
					elementChanged(event.getElement(), event.getIndex());
				}

				public void structureChanged(CollectionModelEvent event) {
					modelStructureChanged();
				}
			};

			model.addCollectionModelListener(_listModelListener);
			_listModel = model;
			// A full data-changed event tells a JTable to re-read all rows of the new model.
			modelStructureChanged();
		}
		else {
			ListModel previousModel = _listModel;
			_listModelListener = null;
			_listModel = model;

			if(previousModel != null) {
				// Tables that showed the old model's rows are told that the data changed, and they
				// then see a row count of 0.
				fireTableDataChanged();
			}
		}
	}


	protected void modelStructureChanged() {
		if(_listModel != null) {
			fireTableDataChanged();
		}
	}

	private void elementChanged(Object element, int index) {
		// if index is valid, just update that row, otherwise the whole range
		int start = index; int end = index;
		// A non-negative index updates only that row, so index 2 gives rows 2..2. A negative index
		// spans from 0 to the list size, so index -1 with 4 rows gives 0..4.
		fireTableRowsUpdated(start >= 0 ? start : 0, end >= 0 ? end : _listModel.getList().size());		
	}

	private void addedElement(Object element, int index) {
		// if index is valid, just insert that row, otherwise the whole range
		int start = index; int end = index;
		// Uses the same index rule as updates: a valid index inserts one row, a negative one
		// covers the full range.
		fireTableRowsInserted(start >= 0 ? start : 0, end >= 0 ? end : _listModel.getList().size());
	}

	protected void removedElement(Object element, int index) {
		// if index is valid, just delete that row, otherwise the whole range
		int start = index; int end = index;
		// Protected so that subclasses can change how removals are reported; the range rule
		// matches the insert and update cases.
		fireTableRowsDeleted(start >= 0 ? start : 0, end >= 0 ? end : _listModel.getList().size());
	}


	// ---------- implementation of TableModel ----------
	public int getRowCount() {
		return _listModel == null ? 0 : _listModel.getList().size();
	}

	public Object getRowAt(int row) {
		// Returns the whole row element rather than a single cell, for callers that need the
		// underlying object.
		return _listModel.getList().get(row);
	}

	public Object getValueAt(int row, int column) {
		// Each cell is derived from the row's element, so the column layout is entirely up to the
		// subclass.
		return getColumnValue(	_listModel.getList().get( row ), column );
	}


	public boolean isCellEditable(int rowIndex, int columnIndex) {
		// Every cell is read-only, whatever the column.
		return false;
	}


	public abstract int getColumnCount();
	/**
	 * Receives the row's element and a column index, and must return the value shown in that cell.
	 */
	public abstract Object getColumnValue(Object model, int column);


	public int getIndexOf(Object element) {
		return _listModel == null ? -1 : _listModel.getList().indexOf(element);
	}
}
