package com.prirodor.sqldeveloper.base.adapter;

/**
 * Empty implementation of {@link AdapterListener} for subclasses that react to some events only.
 */

public class AdapterAdapter implements AdapterListener {

	// --- AdapterListener implementation.

	public void adapterClosed(AdapterEvent event) {
	} // adapterClosed ()

} // class AdapterAdapter
