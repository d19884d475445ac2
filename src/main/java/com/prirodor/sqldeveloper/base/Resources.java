package com.prirodor.sqldeveloper.base;

import java.util.Locale;

/**
 * Text and mnemonic resources of a provider or of the core, read from a properties bundle in the
 * support library's format ("{0}" arguments, "{X}" mnemonics). Each bundle has a singleton
 * subclass.
 */

public class Resources extends com.prirodor.util.Resources {

	// --- Constructors.

	/**
	 * Reads the bundle of the given base name for the default locale.
	 *
	 * @param bundleName  base name of the bundle, e.g. "com.prirodor.sqldeveloper.base.resources.Resources"
	 * @param classLoader loader of the caller's classes; the bundles of this program share one loader
	 *                    with the support library, which does the look-up
	 */
	public Resources(String bundleName, ClassLoader classLoader) {

		super(bundleName, Locale.getDefault());

	} // Resources ()

} // class Resources
