package com.prirodor.sqldeveloper.base.adapter;

import java.util.EventObject;

/**
 * Event sent to {@link AdapterListener}s; the source is the {@link Adapter}.
 */

public class AdapterEvent extends EventObject {

	// --- Constructors.

	public AdapterEvent(Adapter adapter) {

		super(adapter);

	} // AdapterEvent ()

} // class AdapterEvent
