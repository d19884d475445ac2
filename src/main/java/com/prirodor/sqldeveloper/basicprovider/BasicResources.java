/*
 * Holds one shared Resources object for the provider: the first getInstance call creates it, and
 * later calls return that same object.
 */
package com.prirodor.sqldeveloper.basicprovider;

import com.prirodor.sqldeveloper.base.Resources;

/**
 * Resources for BasicProvider.
 * <P>
 */

public class BasicResources extends Resources {

	// --- Members.

	private static BasicResources _instance = null;

	// --- Singleton access.

	public static BasicResources getInstance() {

		if (_instance == null)
			_instance = new BasicResources();
		return _instance;
	} // getInstance ()

	// --- Constructors.

	private BasicResources() {

		// The two literals join into the bundle name
		// com.prirodor.sqldeveloper.basicprovider.resources.Resources, which is passed along with
		// this class's loader.
		super("com.prirodor.sqldeveloper.basicprovider.resources" + ".Resources",
				BasicResources.class.getClassLoader());

	} // BasicResources ()

} // class BasicResources
