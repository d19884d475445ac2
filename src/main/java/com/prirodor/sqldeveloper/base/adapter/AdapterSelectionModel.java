package com.prirodor.sqldeveloper.base.adapter;

import java.beans.PropertyChangeListener;

/**
 * The adapter currently selected in the host; changes fire the bound property "selectedAdapter".
 */

public interface AdapterSelectionModel {

	// --- Methods.

	/** Returns the selected adapter or null. */
	Adapter getSelectedAdapter();

	void addPropertyChangeListener(String propertyName, PropertyChangeListener listener);

} // interface AdapterSelectionModel
