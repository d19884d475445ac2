package com.prirodor.sqldeveloper.base;

import java.util.logging.Logger;
import java.util.prefs.Preferences;

/**
 * The program's base services: one java.util.logging logger and the user's preference nodes below
 * "com/prirodor/sqldeveloper".
 */
public class DefaultBaseContext implements BaseContext {

	// --- Members.

	private final Logger _logger = Logger.getLogger("com.prirodor.sqldeveloper");

	// --- Methods.

	public Logger getLogger() {

		return _logger;
	} // getLogger ()

	public Preferences getPreferences(String path) {

		return Preferences.userRoot().node("com/prirodor/sqldeveloper").node(path);
	} // getPreferences ()

} // class DefaultBaseContext
