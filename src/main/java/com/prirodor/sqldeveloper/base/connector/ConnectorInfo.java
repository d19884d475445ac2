package com.prirodor.sqldeveloper.base.connector;

import javax.swing.Icon;

/**
 * Describes a connection type for the connect dialog: name, description, drivers and icons.
 */

public interface ConnectorInfo {

	// --- Methods.

	String getName();

	String getDescription();

	/** Returns the drivers of the type, or null. */
	ConnectorDriverInfo[] getConnectorDriverInfos();

	/** Returns the icons of the type in increasing sizes, or null. */
	Icon[] getIcons();

} // interface ConnectorInfo
