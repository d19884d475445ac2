package com.prirodor.sqldeveloper.base;

/**
 * The host application as handed to providers, actions and frames: gives the user interface side
 * ({@link IdeContext}), logging and preferences ({@link BaseContext}) and the JDBC drivers
 * ({@link DriverContext}).
 */

public interface Environment {

	// --- Methods.

	/** Returns the user interface side of the host. */
	IdeContext getIdeContext();

	/** Returns logging and preferences. */
	BaseContext getBaseContext();

	/** Returns the JDBC driver management. */
	DriverContext getDriverContext();

} // interface Environment
