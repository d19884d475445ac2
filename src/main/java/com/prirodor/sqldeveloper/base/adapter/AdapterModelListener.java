package com.prirodor.sqldeveloper.base.adapter;

import java.util.EventListener;

/**
 * Notified when adapters are added to or removed from the {@link AdapterModel}.
 */

public interface AdapterModelListener extends EventListener {

	// --- Methods.

	void adapterAdded(AdapterModelEvent event);

	void adapterRemoved(AdapterModelEvent event);

} // interface AdapterModelListener
