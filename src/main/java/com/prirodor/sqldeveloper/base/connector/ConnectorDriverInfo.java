package com.prirodor.sqldeveloper.base.connector;

/**
 * Describes a JDBC driver a connection type can use.
 */

public interface ConnectorDriverInfo {

	// --- Methods.

	String getDriverClassName();

	String getDriverName();

} // interface ConnectorDriverInfo
