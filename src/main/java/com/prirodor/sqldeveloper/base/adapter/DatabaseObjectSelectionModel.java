package com.prirodor.sqldeveloper.base.adapter;

import java.beans.PropertyChangeListener;

/**
 * The database object selected in the navigator of one adapter; changes fire property change events.
 */

public interface DatabaseObjectSelectionModel {

	// --- Methods.

	/** Returns the selected database object or null. */
	DatabaseObject getSelectedDatabaseObject();

	void addPropertyChangeListener(PropertyChangeListener listener);

	void removePropertyChangeListener(PropertyChangeListener listener);

} // interface DatabaseObjectSelectionModel
