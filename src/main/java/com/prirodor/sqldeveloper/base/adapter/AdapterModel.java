package com.prirodor.sqldeveloper.base.adapter;

import java.util.List;

/**
 * The list of open adapters of the host, with listeners for added and removed adapters.
 */

public interface AdapterModel {

	// --- Methods.

	/** Returns the number of open adapters. */
	int getSize();

	/** Returns the open adapters (a List of Adapter). */
	List getAdapters();

	void addAdapterModelListener(AdapterModelListener listener);

	void removeAdapterModelListener(AdapterModelListener listener);

} // interface AdapterModel
