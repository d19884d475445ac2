/*
 * Gives the PostgreSQL provider one shared Resources object for its texts, read from the
 * provider's resources.Resources name with this class's class loader.
 */
package com.prirodor.sqldeveloper.postgresqlprovider;

import com.prirodor.sqldeveloper.base.Resources;

public class PostgreSQLResources extends Resources {

	private PostgreSQLResources() {
		super("com.prirodor.sqldeveloper.postgresqlprovider.resources.Resources",
				PostgreSQLResources.class.getClassLoader());
	}

	// variables
	private static PostgreSQLResources instance = null;

	// implementation
	public static PostgreSQLResources getInstance() {
		// Created on the first call only, and reused by every later caller.
		if (instance == null) {
			instance = new PostgreSQLResources();
		}
		return instance;
	}
}
