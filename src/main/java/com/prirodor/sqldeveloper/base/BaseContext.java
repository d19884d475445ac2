package com.prirodor.sqldeveloper.base;

import java.util.logging.Logger;
import java.util.prefs.Preferences;

/**
 * Base services of the host: the program's logger and its preference nodes.
 */

public interface BaseContext {

	// --- Methods.

	/** Returns the logger all parts of the program write to. */
	Logger getLogger();

	/**
	 * Returns the preference node for the given path below the program's own node.
	 *
	 * @param path relative node path, e.g. "sqldeveloper/basicprovider/ExportWizard"
	 */
	Preferences getPreferences(String path);

} // interface BaseContext
