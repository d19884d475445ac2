package com.prirodor.sqldeveloper.base.connector;

import javax.swing.Icon;

/**
 * Value implementation of {@link ConnectorInfo}.
 */

public class DefaultConnectorInfo implements ConnectorInfo {

	// --- Members.

	private final String _name;
	private final String _description;
	private final Icon[] _icons;

	// --- Constructors.

	/** @param connectorDriverInfos not kept: the connect dialog does not list them */
	public DefaultConnectorInfo(String name, String description, ConnectorDriverInfo[] connectorDriverInfos,
			Icon[] icons) {

		_name = name;
		_description = description;
		_icons = icons;

	} // DefaultConnectorInfo ()

	// --- ConnectorInfo implementation.

	public String getName() {
		return _name;
	}

	public String getDescription() {
		return _description;
	}

	public Icon[] getIcons() {
		return _icons;
	}

} // class DefaultConnectorInfo
