package com.prirodor.sqldeveloper.base.connector;

/**
 * Value implementation of {@link ConnectorDriverInfo}.
 */

public class DefaultConnectorDriverInfo implements ConnectorDriverInfo {

	// --- Members.

	private final String _driverClassName;
	private final String _driverName;

	// --- Constructors.

	/** @param vendorName not kept, like vendorUrl: nothing shows the vendor */
	public DefaultConnectorDriverInfo(String driverClassName, String driverName, String vendorName,
			String vendorUrl) {

		_driverClassName = driverClassName;
		_driverName = driverName;

	} // DefaultConnectorDriverInfo ()

	// --- ConnectorDriverInfo implementation.

	public String getDriverClassName() {
		return _driverClassName;
	}

	public String getDriverName() {
		return _driverName;
	}

} // class DefaultConnectorDriverInfo
