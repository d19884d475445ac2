/*
 * A SwingListModelMapping with a Swing ListSelectionModel over its rows. The selected objects are
 * read through the row indexes, and every settled selection change is reported to the
 * SwingSelectedModel listeners under the selectionChange property name. A removed row leaves the
 * selection, and a structure change clears it.
 */
package com.prirodor.util.model;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.DefaultListSelectionModel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class SwingSelectedListModelMapping extends SwingListModelMapping
	implements SwingSelectedModel
{
	/**
	 * Created on first use, because the super constructor already reports a structure change.
	 */
	private ListSelectionModel		_selectionModel;
	private PropertyChangeSupport	_selectionChangeSupport;
	private Object[]					_lastSelectedObjects;


	public SwingSelectedListModelMapping(CollectionModel model) {
		super(model);
	}


	public SwingSelectedListModelMapping(ListModel model) {
		super(model);
	}


	public ListSelectionModel getSelectionModel() {
		if(_selectionModel == null) {
			_selectionModel = new DefaultListSelectionModel();
			_selectionChangeSupport = new PropertyChangeSupport(this);
			_lastSelectedObjects = new Object[0];
			_selectionModel.addListSelectionListener(new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent event) {
					if(!event.getValueIsAdjusting()) {
						Object[] oldObjects = _lastSelectedObjects;
						_lastSelectedObjects = getAllSelectedObjects();
						_selectionChangeSupport.firePropertyChange(SELECTION_CHANGE_PROPERTY, oldObjects, _lastSelectedObjects);
					}
				}
			});
		}
		return _selectionModel;
	}


	/**
	 * Adds the row of the element to the selection (in single selection mode it replaces the
	 * selection); an element not in the list changes nothing.
	 */
	public void extendSelectionBy(Object element) {
		int index = getIndexOf(element);
		if(index >= 0)
			getSelectionModel().addSelectionInterval(index, index);
	}


	public void clearSelection() {
		getSelectionModel().clearSelection();
	}


	protected void removedElement(Object element, int index) {
		if(_selectionModel != null) {
			if(index >= 0)
				_selectionModel.removeIndexInterval(index, index);
			else
				_selectionModel.clearSelection();
		}
		super.removedElement(element, index);
	}


	protected void modelStructureChanged() {
		if(_selectionModel != null)
			_selectionModel.clearSelection();
		super.modelStructureChanged();
	}


	// ---------- implementation of SwingSelectedModel ----------
	public Object getSelectedObject() {
		int index = getSelectionModel().getMinSelectionIndex();
		return index >= 0 && index < getSize() ? getElementAt(index) : null;
	}

	public Object[] getAllSelectedObjects() {
		ListSelectionModel selection = getSelectionModel();
		java.util.List objects = new java.util.ArrayList();
		if(!selection.isSelectionEmpty()) {
			for(int i = selection.getMinSelectionIndex(); i <= selection.getMaxSelectionIndex() && i < getSize(); i++) {
				if(selection.isSelectedIndex(i))
					objects.add(getElementAt(i));
			}
		}
		return objects.toArray();
	}

	public void addSelectionChangeListener(PropertyChangeListener listener) {
		getSelectionModel();
		_selectionChangeSupport.addPropertyChangeListener(SELECTION_CHANGE_PROPERTY, listener);
	}

	public void removeSelectionChangeListener(PropertyChangeListener listener) {
		getSelectionModel();
		_selectionChangeSupport.removePropertyChangeListener(SELECTION_CHANGE_PROPERTY, listener);
	}
}
