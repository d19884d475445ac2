package com.prirodor.swing;

import javax.swing.ListSelectionModel;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * This class implements those portions of the list selection model
 * interface that are independent of model state information.
 * This class manages listeners and fires selection state change events
 * </p>
 *
 * For a description of the interface please read the given interface
 * {@link javax.swing.ListSelectionModel} documentation.
 *
 *
 * @see     javax.swing.ListSelectionModel
 */
public abstract class AbstractListSelectionModel implements ListSelectionModel {

	/**
	 * EventListenerList holding all listeners.
	 *
	 * Protected to allow subclasses fast access to the list
	 */
	protected EventListenerList	listenerList = new EventListenerList();

	/**
	 * Add a listener to the list that's notified each time a change to selection
	 * occurs.
	 *
	 * @param x  the ListSelectionListener
	 */
	public void addListSelectionListener(ListSelectionListener x) {
		listenerList.add(ListSelectionListener.class, x);
	}

	/**
	 * Remove a listener from the list that's notified each time a
	 * change to the selection occurs.
	 *
	 * @param x  the ListSelectionListener
	 * @see #addListSelectionListener
	 */
	public void removeListSelectionListener(ListSelectionListener x) {
		listenerList.remove(ListSelectionListener.class, x);
	}

	/**
	 * Notify all listeners that have registered interest for
	 * notification on this event type. The event covers the
	 * range from Integer.MAX_VALUE to 0.
	 *
	 * @param source      the event source
	 * @param isAdjusting true if this is one in a series of changes
	 * @see EventListenerList
	 * @see #addListSelectionListener
	 * @see #removeListSelectionListener
	 */
	protected void fireValueChanged(Object source, boolean isAdjusting) {
		fireValueChanged(source, Integer.MAX_VALUE, 0, isAdjusting);
	}

	/**
	 * Notify all listeners that have registered interest for
	 * notification on this event type. The event instance
	 * is lazily created using the <code>firstIndex</code> and
	 * <code>lastIndex</code> parameters and the current
	 * getValueIsAdjusting() state.
	 *
	 * @param source      the event source
	 * @param firstIndex  the first index in the interval
	 * @param lastIndex   the last index in the interval
	 * @see EventListenerList
	 * @see #addListSelectionListener
	 * @see #removeListSelectionListener
	 */
	protected void fireValueChanged(Object source, int firstIndex, int lastIndex) {
		fireValueChanged(source, firstIndex, lastIndex, getValueIsAdjusting());
	}

	protected void fireValueChanged(Object source, int firstIndex, int lastIndex, boolean isAdjusting) {
		// Guaranteed to return a non-null array
		Object[] listeners = listenerList.getListenerList();
		ListSelectionEvent event = null;

		// Process the listeners last to first, notifying
		// those that are interested in this event
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == ListSelectionListener.class) {
				if (event == null) event = new ListSelectionEvent(source, firstIndex, lastIndex, isAdjusting);
				((ListSelectionListener)listeners[i + 1]).valueChanged(event);
			}
		}
	}
}
