package com.prirodor.sqldeveloper.base.driver;

/**
 * Thrown when a JDBC driver class cannot be loaded from the driver archives.
 */

public class DriverClassNotFoundException extends ClassNotFoundException {

	// --- Members.

	private final String _driverClassName;

	// --- Constructors.

	public DriverClassNotFoundException(String message, String driverClassName) {

		super(message);
		_driverClassName = driverClassName;

	} // DriverClassNotFoundException ()

	public DriverClassNotFoundException(String message, String driverClassName, Throwable cause) {

		super(message, cause);
		_driverClassName = driverClassName;

	} // DriverClassNotFoundException ()

	// --- Methods.

	public String getDriverClassName() {
		return _driverClassName;
	} // getDriverClassName ()

} // class DriverClassNotFoundException
