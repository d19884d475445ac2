package com.prirodor.sqldeveloper.base;

/**
 * The host's shared icons (IdeContext.getIcon), read from icons/&lt;name&gt;.png next to this
 * class; names may contain a folder, e.g. "object/table" or "object/tableSmall".
 */

public class BaseIconFactory extends IconFactory {

	// --- Members.

	private static BaseIconFactory _instance = null;

	// --- Singleton access.

	public static synchronized BaseIconFactory getInstance() {

		if (_instance == null)
			_instance = new BaseIconFactory();
		return _instance;
	} // getInstance ()

	// --- Constructors.

	private BaseIconFactory() {

		super("icons/", BaseIconFactory.class);

	} // BaseIconFactory ()

	// --- IconFactory implementation.

	protected String getIconResourceName(String iconName) {

		return iconName + ".png";
	} // getIconResourceName ()

} // class BaseIconFactory
