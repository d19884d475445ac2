package com.prirodor.sqldeveloper.base;

import java.awt.Component;
import java.beans.PropertyChangeListener;

/**
 * Tracks the work component the user is working in (a diagram, a shell ...). Windows report their
 * activation and deactivation; listeners get a property change whose new value is the selected
 * component, or null when none is.
 */

public interface SelectedComponentModel {

	// --- Methods.

	/** Adds a listener for changes of the selected component. */
	void addPropertyChangeListener(PropertyChangeListener listener);

	/** Returns the selected component, or null. */
	Component getSelectedComponent();

	/** Makes the component the selected one. */
	void notifyComponentActivated(Component component);

	/** Clears the selection if the component is the selected one. */
	void notifyComponentDeactivated(Component component);

} // interface SelectedComponentModel
