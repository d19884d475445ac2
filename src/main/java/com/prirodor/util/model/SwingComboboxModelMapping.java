/*
 * Adapts a collection or list model to Swing's ComboBoxModel. The chosen item is kept apart from
 * the inherited single-row list selection, so a combo box editor can hold a value that is not in
 * the list.
 */
package com.prirodor.util.model;

import javax.swing.ComboBoxModel;
import javax.swing.ListSelectionModel;

public class SwingComboboxModelMapping extends SwingSelectedListModelMapping
	implements ComboBoxModel
{
	private Object editorObject = null;


	/**
	 * By default, the constructor expects a <code>CollectionModel</code>
	 * which will be wrapped into a <code>CollectionListBridgeModel</code>.
	 */
	public SwingComboboxModelMapping(CollectionModel model) {
		super(model);
		getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}


	/**
	 * If you already have a list model, call the constructor
	 * with that model.
	 */
	public SwingComboboxModelMapping(ListModel model) {
		super(model);
		getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}


	public void setSelectedItem(Object anObject) {
		// Only a real change of the chosen item notifies listeners, compared with equals and with
		// null handled on both sides. A value not found in the list is still stored, but it is
		// never passed to extendSelectionBy.
		if((editorObject != null && !editorObject.equals( anObject ) )
			|| (editorObject == null && anObject != null)) {
			editorObject = anObject;
			fireContentsChanged(this, -1, -1);
			if(getIndexOf(editorObject) >= 0)
				extendSelectionBy(editorObject);
		}
	}

	public Object getSelectedItem() {
		return editorObject;
	}


	public void clearSelection() {
		super.clearSelection();
		fireContentsChanged(this, -1, -1);
	}
}
