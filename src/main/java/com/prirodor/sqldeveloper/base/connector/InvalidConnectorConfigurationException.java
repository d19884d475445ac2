package com.prirodor.sqldeveloper.base.connector;

/**
 * Thrown when connection settings are incomplete or invalid.
 */

public class InvalidConnectorConfigurationException extends Exception {

	// --- Constructors.

	public InvalidConnectorConfigurationException(String message) {

		super(message);

	} // InvalidConnectorConfigurationException ()

	public InvalidConnectorConfigurationException(Throwable cause) {

		super(cause);

	} // InvalidConnectorConfigurationException ()

} // class InvalidConnectorConfigurationException
