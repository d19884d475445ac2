package com.prirodor.sqldeveloper.base.connector;

/**
 * Value implementation of {@link ConnectorDriverInfo}.
 */

public class DefaultConnectorDriverInfo implements ConnectorDriverInfo {

	// --- Members.

	private final String _driverClassName;
	private final String _driverName;
	private final String _vendorName;
	private final String _vendorUrl;

	// --- Constructors.

	public DefaultConnectorDriverInfo(String driverClassName, String driverName, String vendorName,
			String vendorUrl) {

		_driverClassName = driverClassName;
		_driverName = driverName;
		_vendorName = vendorName;
		_vendorUrl = vendorUrl;

	} // DefaultConnectorDriverInfo ()

	// --- ConnectorDriverInfo implementation.

	public String getDriverClassName() {
		return _driverClassName;
	}

	public String getDriverName() {
		return _driverName;
	}

	public String getVendorName() {
		return _vendorName;
	}

	public String getVendorUrl() {
		return _vendorUrl;
	}

} // class DefaultConnectorDriverInfo
