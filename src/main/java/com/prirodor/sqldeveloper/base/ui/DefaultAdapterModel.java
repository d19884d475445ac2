/*
 * Keeps the open adapters in the order they were added and tells every registered
 * AdapterModelListener after each add and after each removal that found its adapter. The event
 * carries only the model, so listeners call getAdapters again to see the change; that call returns
 * a copy that later changes leave untouched.
 */
package com.prirodor.sqldeveloper.base.ui;

import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.AdapterModel;
import com.prirodor.sqldeveloper.base.adapter.AdapterModelEvent;
import com.prirodor.sqldeveloper.base.adapter.AdapterModelListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.event.EventListenerList;

/**
 * The list of the program's open adapters; tells its listeners when one is added or removed.
 */
public class DefaultAdapterModel implements AdapterModel {

	// --- Members.

	private final List _adapters = new ArrayList();

	private final EventListenerList _listeners = new EventListenerList();

	// --- Methods.

	public void addAdapter(Adapter adapter) {

		// There is no duplicate check, so adding an adapter that is already listed keeps both
		// entries and fires again.
		_adapters.add(adapter);
		fire(true);
	} // addAdapter ()

	public void removeAdapter(Adapter adapter) {

		// Removes the first equal entry; an adapter that is not in the list fires nothing.
		if (_adapters.remove(adapter))
			fire(false);
	} // removeAdapter ()

	public int getSize() {

		return _adapters.size();
	} // getSize ()

	public List getAdapters() {

		return Collections.unmodifiableList(new ArrayList(_adapters));
	} // getAdapters ()

	public void addAdapterModelListener(AdapterModelListener listener) {

		_listeners.add(AdapterModelListener.class, listener);
	} // addAdapterModelListener ()

	public void removeAdapterModelListener(AdapterModelListener listener) {

		_listeners.remove(AdapterModelListener.class, listener);
	} // removeAdapterModelListener ()

	private void fire(boolean added) {

		AdapterModelEvent event = new AdapterModelEvent(this);
		// The listeners are taken as an array first, so one that adds or removes a listener while
		// being told does not disturb this loop.
		AdapterModelListener[] listeners = (AdapterModelListener[]) _listeners.getListeners(AdapterModelListener.class);
		for (int i = 0; i < listeners.length; i++) {
			if (added)
				listeners[i].adapterAdded(event);
			else
				listeners[i].adapterRemoved(event);
		}
	} // fire ()

} // class DefaultAdapterModel
