package com.prirodor.swing;

import java.util.EventListener;

import javax.swing.event.EventListenerList;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * The common functionality for {@link CheckListModel} implementations.
 * Implements the <b>listener</b> related methods:
 * {@link #addListDataListener},
 * {@link #removeListDataListener},
 * {@link #fireContentsChanged},
 * {@link #fireIntervalAdded},
 * {@link #fireIntervalRemoved}.
 *
 * </p>
 *
 * For a description of the interface please read the
 * {@link CheckListModel} documentation.
 *
 *
 * @see     CheckListModel
 */
public abstract class AbstractCheckListModel implements CheckListModel {

	/**
	 * EventListenerList holding all listeners.
	 *
	 * Protected to allow subclasses fast access to the list
	 */
	protected EventListenerList	listenerList = new EventListenerList();

	/**
	 * Registers ListDataListener to receive ListDataEvents
	 * from the ListModel.
	 * 
	 * @param listener a ListDataListener
	 */
	public void addListDataListener(ListDataListener listener) {
		listenerList.add(ListDataListener.class, listener);
	}

	/**
	 * Removes a ListDataListener previously
	 * registered thru addListDataListener().
	 *
	 * @param listener a ListDataListener.
	 */
	public void removeListDataListener(ListDataListener listener) {
		listenerList.remove(ListDataListener.class, listener);
	}

	/**
	 * Returns all ListDataListeners registered with this model.
	 *
	 * @return all listeners of this model
	 */
	public ListDataListener[] getListDataListeners() {
		return (ListDataListener[])listenerList.getListeners(ListDataListener.class);
	}

	/**
	 * Notify all listeners that have registered interest for
	 * notification on this event type.  Each listener
	 * is passed a {@link javax.swing.event.ListDataEvent} with
	 * the given source.
	 * 
	 * @param source the event source
	 * @param index0 the low index of the range
	 * @param index1 the high index of the range
	 * @see EventListenerList
	 */
	protected void fireContentsChanged(Object source, int index0, int index1) {
		// Guaranteed to return a non-null array
		Object[] listeners = listenerList.getListenerList();
		ListDataEvent event = null;

		// Process the listeners last to first, notifying
		// those that are interested in this event
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == ListDataListener.class) {
				if (event == null) event = new ListDataEvent(source, ListDataEvent.CONTENTS_CHANGED, index0, index1);
				((ListDataListener)listeners[i + 1]).contentsChanged(event);
			}
		}
	}

	/**
	 * Notify all listeners that have registered interest for
	 * notification on this event type.  Each listener
	 * is passed a {@link javax.swing.event.ListDataEvent} with
	 * the given source.
	 * 
	 * @param source the event source
	 * @param index0 the low index of the range
	 * @param index1 the high index of the range
	 * @see EventListenerList
	 */
	protected void fireIntervalAdded(Object source, int index0, int index1) {
		// Guaranteed to return a non-null array
		Object[] listeners = listenerList.getListenerList();
		ListDataEvent event = null;

		// Process the listeners last to first, notifying
		// those that are interested in this event
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == ListDataListener.class) {
				if (event == null) event = new ListDataEvent(source, ListDataEvent.INTERVAL_ADDED, index0, index1);
				((ListDataListener)listeners[i + 1]).intervalAdded(event);
			}
		}
	}

	/**
	 * Notify all listeners that have registered interest for
	 * notification on this event type.  Each listener
	 * is passed a {@link javax.swing.event.ListDataEvent} with
	 * the given source.
	 * 
	 * @param source the event source
	 * @param index0 the low index of the range
	 * @param index1 the high index of the range
	 * @see EventListenerList
	 */
	protected void fireIntervalRemoved(Object source, int index0, int index1) {
		// Guaranteed to return a non-null array
		Object[] listeners = listenerList.getListenerList();
		ListDataEvent event = null;

		// Process the listeners last to first, notifying
		// those that are interested in this event
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == ListDataListener.class) {
				if (event == null) event = new ListDataEvent(source, ListDataEvent.INTERVAL_REMOVED, index0, index1);
				((ListDataListener)listeners[i + 1]).intervalRemoved(event);
			}
		}
	}

	/**
	 * Returns an array of all the objects currently registered as
	 * <code><em>Foo</em>Listener</code>s
	 * upon this model.
	 * <code><em>Foo</em>Listener</code>s are registered using the
	 * <code>add<em>Foo</em>Listener</code> method.
	 *
	 * <p>
	 *
	 * You can specify the <code>listenerType</code> argument
	 * with a class literal, such as
	 * <code><em>Foo</em>Listener.class</code>.
	 *
	 * If no such listeners exist, this method returns an empty array.
	 *
	 * @param listenerType  the type of listeners requested;
	 *          this parameter should specify an interface
	 *          that descends from <code>java.util.EventListener</code>
	 * @return an array of all objects
	 *          registered as <code><em>Foo</em>Listener</code>s
	 *          on this object, or an empty array if no such
	 *          listeners have been added
	 * @exception <code>ClassCastException</code> if
	 *          <code>listenerType</code> doesn't specify
	 *			a class or interface that implements
	 *			<code>java.util.EventListener</code>
	 *
	 * @see javax.swing.event.EventListenerList
	 */
	public EventListener[] getListeners(Class listenerType) { return listenerList.getListeners(listenerType); }
}
