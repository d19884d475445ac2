package com.prirodor.sqldeveloper.base;

/**
 * Thrown when a factory cannot be set up, e.g. when a connector factory misses a required entry
 * of its provider's definitions.
 */

public class ClassLoaderFactoryException extends Exception {

	// --- Constructors.

	public ClassLoaderFactoryException(String message) {
		super(message);
	} // ClassLoaderFactoryException ()

} // class ClassLoaderFactoryException
