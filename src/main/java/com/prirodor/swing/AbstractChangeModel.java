package com.prirodor.swing;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

/**
 * This class implements those portions of the change model
 * interface that are independent of model state information.
 * This class manages change listeners and fires state change events
 * </p>
 *
 * For a description of the interface please read the
 * {@link ChangeModel} documentation.
 *
 *
 * @see     ChangeModel
 */
public abstract class AbstractChangeModel {

	/**
	 * EventListenerList holding all listeners.
	 *
	 * Protected to allow subclasses fast access to the list
	 */
	protected EventListenerList	listenerList = new EventListenerList();

	/**
	 * Registers ChangeListener to receive Change
	 * events from the ChangeModel.
	 * 
	 * @param listener a ChangeListener
	 */
	public void addChangeListener(ChangeListener listener) {
		listenerList.add(ChangeListener.class, listener);
	}

	/**
	 * Removes a ChangeListener previously
	 * registered thru addChangeListener().
	 *
	 * @param listener a ChangeListener
	 */
	public void removeChangeListener(ChangeListener listener) {
		listenerList.remove(ChangeListener.class, listener);
	}

	/**
	 * Notifies listeners of a state change.
	 * 
	 * Subclasses should call this method
	 * after each state change.
	 */
	protected void fireStateChanged(Object source) {
		// Guaranteed to return a non-null array
		Object[] listeners = listenerList.getListenerList();
		ChangeEvent event = null;

		// Process the listeners last to first, notifying
		// those that are interested in this event
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == ChangeListener.class) {
				if (event == null) event = new ChangeEvent(source);
				((ChangeListener)listeners[i + 1]).stateChanged(event);
			}
		}
	}
}
