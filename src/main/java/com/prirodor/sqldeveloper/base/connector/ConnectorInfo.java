package com.prirodor.sqldeveloper.base.connector;

import javax.swing.Icon;

/**
 * Describes a connection type for the connect dialog: name, description and icons.
 */

public interface ConnectorInfo {

	// --- Methods.

	String getName();

	String getDescription();

	/** Returns the icons of the type in increasing sizes, or null. */
	Icon[] getIcons();

} // interface ConnectorInfo
