package com.prirodor.sqldeveloper.base.ui;

import com.prirodor.sqldeveloper.base.SelectedComponentModel;

import java.awt.Component;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * The work component the user works in, as reported by the windows; changes fire the property
 * "selectedComponent" with the component (or null) as new value.
 */
public class DefaultSelectedComponentModel implements SelectedComponentModel {

	// --- Members.

	private final PropertyChangeSupport _support = new PropertyChangeSupport(this);

	private Component _selectedComponent;

	// --- Methods.

	public void addPropertyChangeListener(PropertyChangeListener listener) {

		_support.addPropertyChangeListener(listener);
	} // addPropertyChangeListener ()

	public Component getSelectedComponent() {

		return _selectedComponent;
	} // getSelectedComponent ()

	public void notifyComponentActivated(Component component) {

		setSelectedComponent(component);
	} // notifyComponentActivated ()

	public void notifyComponentDeactivated(Component component) {

		if (_selectedComponent == component)
			setSelectedComponent(null);
	} // notifyComponentDeactivated ()

	private void setSelectedComponent(Component component) {

		Component old = _selectedComponent;
		_selectedComponent = component;
		_support.firePropertyChange("selectedComponent", old, component);
	} // setSelectedComponent ()

} // class DefaultSelectedComponentModel
