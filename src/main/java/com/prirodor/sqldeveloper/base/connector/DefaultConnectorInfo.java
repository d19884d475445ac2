package com.prirodor.sqldeveloper.base.connector;

import javax.swing.Icon;

/**
 * Value implementation of {@link ConnectorInfo}.
 */

public class DefaultConnectorInfo implements ConnectorInfo {

	// --- Members.

	private final String _name;
	private final String _description;
	private final ConnectorDriverInfo[] _connectorDriverInfos;
	private final Icon[] _icons;

	// --- Constructors.

	public DefaultConnectorInfo(String name, String description, ConnectorDriverInfo[] connectorDriverInfos,
			Icon[] icons) {

		_name = name;
		_description = description;
		_connectorDriverInfos = connectorDriverInfos;
		_icons = icons;

	} // DefaultConnectorInfo ()

	// --- ConnectorInfo implementation.

	public String getName() {
		return _name;
	}

	public String getDescription() {
		return _description;
	}

	public ConnectorDriverInfo[] getConnectorDriverInfos() {
		return _connectorDriverInfos;
	}

	public Icon[] getIcons() {
		return _icons;
	}

	/** Returns the name. */
	public String toString() {
		return _name;
	}

} // class DefaultConnectorInfo
