package com.prirodor.sqldeveloper.base.adapter;

import java.util.EventListener;

/**
 * Listener for the life cycle of an {@link Adapter}.
 */

public interface AdapterListener extends EventListener {

	// --- Methods.

	/** Called after the adapter has been closed. */
	void adapterClosed(AdapterEvent event);

} // interface AdapterListener
