package com.prirodor.sqldeveloper.base.extension;

import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.DatabaseObjectSelectionModel;

/**
 * The menu of the database object navigator of one adapter.
 */

public interface NavigatorExtensionPoint extends ExtensionPoint {

	// --- Methods.

	/** Returns the adapter the navigator shows. */
	Adapter getAdapter();

	/** Returns the navigator's selection. */
	DatabaseObjectSelectionModel getSelectionModel();

} // interface NavigatorExtensionPoint
