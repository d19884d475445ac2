/*
 * Turns a ListModel, or a CollectionModel wrapped in a CollectionListBridgeModel, into a Swing
 * ListModel. A listener is attached to the current model and turns its add, remove, modify and
 * structure events into Swing interval events. Size and element reads go straight to the model's
 * list, and with no model the list reads as empty.
 */
package com.prirodor.util.model;

import javax.swing.AbstractListModel;

public class SwingListModelMapping extends AbstractListModel
{
	private ListModel					_listModel;
	/**
	 * Kept so that the same listener instance can be detached when the model is replaced or
	 * cleared.
	 */
	private CollectionModelListener	_listModelListener;



	/**
	 * By default, the constructor expects a <code>CollectionModel</code>
	 * which will be wrapped into a <code>CollectionListBridgeModel</code>.
	 */
	public SwingListModelMapping(CollectionModel model) {
		setListModel( new CollectionListBridgeModel(model) );
	}


	/**
	 * If you already have a list model, call the constructor
	 * with that model.
	 */
	public SwingListModelMapping(ListModel model) {
		setListModel( model );
	}


	/**
	 * By default, this method expects a <code>CollectionModel</code>
	 * which will be wrapped into a <code>CollectionListBridgeModel</code>.
	 * 
	 * If you already have a list model, call the method
	 * with that model.
	 */
	public void setListModel(CollectionModel model) {
		// A null collection model clears the mapping, because wrapping null would produce a bridge
		// over nothing.
		if(model != null )
			setListModel( new CollectionListBridgeModel(model) );
		else
			setListModel( (ListModel)null );
	}


	/**
	 * This method sets the list model for this list.
	 */
	public void setListModel(ListModel model) {
		// Detaching from the old model first stops events from a model that is no longer shown
		// from reaching this mapping's listeners.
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
			// The model is assigned before the structure notification because
			// modelStructureChanged reads its size.
			modelStructureChanged();
		}
		else {
			ListModel previousModel = _listModel;
			_listModelListener = null;
			_listModel = model;

			if(previousModel != null) {
				// The old model's size is used to report the removal, because after the switch
				// getSize already answers 0.
				fireIntervalRemoved(this, 0, previousModel.getList().size());
			}
		}
	}



	/**
	 * Reports the whole current range, from 0 to the list size, as one interval event. Subclasses
	 * may override it to react differently to a structure change.
	 */
	protected void modelStructureChanged() {
		if(_listModel != null) {
			fireContentsChanged(this, 0, _listModel.getList().size());
		}
	}

	private void elementChanged(Object element, int index) {
		// if index is valid, just update that element, otherwise the whole range
		int start = index; int end = index;
		// A non-negative index names one row, so index 3 gives the interval 3..3. A negative index
		// covers everything, so index -1 on a list of 5 gives 0..5.
		fireContentsChanged(this, start >= 0 ? start : 0, end >= 0 ? end : _listModel.getList().size());		
	}

	private void addedElement(Object element, int index) {
		// if index is valid, just insert that element, otherwise the whole range
		int start = index; int end = index;
		fireIntervalAdded(this, start >= 0 ? start : 0, end >= 0 ? end : _listModel.getList().size());
	}

	protected void removedElement(Object element, int index) {
		// if index is valid, just delete that element, otherwise the whole range
		int start = index; int end = index;
		fireIntervalRemoved(this, start >= 0 ? start : 0, end >= 0 ? end : _listModel.getList().size());
	}





	/**
	 * Returns -1 when no model is set or the element is absent, using the list's equals-based
	 * indexOf.
	 */
	public int getIndexOf(Object element) {
		return _listModel == null ? -1 : _listModel.getList().indexOf(element);
	}


	// ---------- implementation of ListModel ----------
	public Object getElementAt(int index) {
		// Index bounds are checked only by the underlying list.
		return _listModel == null ? null : _listModel.getList().get(index);
	}

	public int getSize() {
		return _listModel == null ? 0 : _listModel.getList().size();
	}
}
