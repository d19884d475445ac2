package com.prirodor.sqldeveloper.base.extension;

import javax.swing.Icon;

/**
 * Base of the providers' extension factories: holds the name and icons; subclasses supply the
 * menu items.
 */

public abstract class AbstractExtensionFactory implements ExtensionFactory {

	// --- Members.

	private final String _name;

	private final Icon[] _icons;

	// --- Constructors.

	/**
	 * @param name  name of the factory
	 * @param icons icons of the factory, or null
	 */
	public AbstractExtensionFactory(String name, Icon[] icons) {

		_name = name;
		_icons = icons;

	} // AbstractExtensionFactory ()

	// --- ExtensionFactory implementation.

	public String getName() {

		return _name;
	} // getName ()

	public Icon[] getIcons() {

		return _icons;
	} // getIcons ()

} // class AbstractExtensionFactory
