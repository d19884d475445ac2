package com.prirodor.sqldeveloper.base.ui;

import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.AdapterSelectionModel;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * The adapter the user works with (the one of the active navigator); changes fire the bound
 * property "selectedAdapter".
 */
public class DefaultAdapterSelectionModel implements AdapterSelectionModel {

	// --- Members.

	private final PropertyChangeSupport _support = new PropertyChangeSupport(this);

	private Adapter _selectedAdapter;

	// --- Methods.

	public Adapter getSelectedAdapter() {

		return _selectedAdapter;
	} // getSelectedAdapter ()

	public void setSelectedAdapter(Adapter adapter) {

		Adapter old = _selectedAdapter;
		_selectedAdapter = adapter;
		_support.firePropertyChange("selectedAdapter", old, adapter);
	} // setSelectedAdapter ()

	public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener) {

		_support.addPropertyChangeListener(propertyName, listener);
	} // addPropertyChangeListener ()

} // class DefaultAdapterSelectionModel
