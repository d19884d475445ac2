/*
 * Holds the database object selected in one navigator and tells property change listeners when it
 * changes; listeners added here hear every property the support fires, not only this one.
 */
package com.prirodor.sqldeveloper.base.ui;

import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.DatabaseObjectSelectionModel;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * The database object selected in one navigator; changes fire the property
 * "selectedDatabaseObject".
 */
public class DefaultDatabaseObjectSelectionModel implements DatabaseObjectSelectionModel {

	// --- Members.

	private final PropertyChangeSupport _support = new PropertyChangeSupport(this);

	private DatabaseObject _selectedDatabaseObject;

	// --- Methods.

	public DatabaseObject getSelectedDatabaseObject() {

		return _selectedDatabaseObject;
	} // getSelectedDatabaseObject ()

	public void setSelectedDatabaseObject(DatabaseObject databaseObject) {

		DatabaseObject old = _selectedDatabaseObject;
		_selectedDatabaseObject = databaseObject;
		// Setting an object equal to the current non-null one fires nothing, so listeners are not
		// told about a reselection.
		_support.firePropertyChange("selectedDatabaseObject", old, databaseObject);
	} // setSelectedDatabaseObject ()

	public void addPropertyChangeListener(PropertyChangeListener listener) {

		_support.addPropertyChangeListener(listener);
	} // addPropertyChangeListener ()

	/**
	 * Takes away a listener that was added through addPropertyChangeListener; a listener that was
	 * never added is ignored.
	 */
	public void removePropertyChangeListener(PropertyChangeListener listener) {

		_support.removePropertyChangeListener(listener);
	} // removePropertyChangeListener ()

} // class DefaultDatabaseObjectSelectionModel
