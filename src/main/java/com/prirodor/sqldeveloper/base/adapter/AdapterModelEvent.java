package com.prirodor.sqldeveloper.base.adapter;

import java.util.EventObject;

/**
 * Event sent to {@link AdapterModelListener}s; the source is the {@link AdapterModel}.
 */

public class AdapterModelEvent extends EventObject {

	// --- Constructors.

	public AdapterModelEvent(Object source) {

		super(source);

	} // AdapterModelEvent ()

} // class AdapterModelEvent
