package com.prirodor.sqldeveloper.base;

/**
 * Resources of the core.
 */

public class BaseResources extends Resources {

	// --- Members.

	private static BaseResources _instance = null;

	// --- Singleton access.

	public static synchronized BaseResources getInstance() {

		if (_instance == null)
			_instance = new BaseResources();
		return _instance;
	} // getInstance ()

	// --- Constructors.

	private BaseResources() {

		super("com.prirodor.sqldeveloper.base.resources" + ".Resources",
				BaseResources.class.getClassLoader());

	} // BaseResources ()

} // class BaseResources
