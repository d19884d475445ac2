package com.prirodor.sqldeveloper.base.driver;

/**
 * Thrown when a JDBC driver class cannot be loaded from the driver archives.
 */

public class DriverClassNotFoundException extends ClassNotFoundException {

	// --- Constructors.

	/** @param driverClassName not kept: the message names the class */
	public DriverClassNotFoundException(String message, String driverClassName) {

		super(message);

	} // DriverClassNotFoundException ()

	public DriverClassNotFoundException(String message, Throwable cause) {

		super(message, cause);

	} // DriverClassNotFoundException ()

} // class DriverClassNotFoundException
