package com.prirodor.sqldeveloper.base.extension;

import javax.swing.Icon;

/**
 * Base of the providers' extension factories; subclasses supply the menu items.
 */

public abstract class AbstractExtensionFactory implements ExtensionFactory {

	// --- Constructors.

	/**
	 * @param name  name of the factory (the host shows none)
	 * @param icons icons of the factory, or null (the host shows none)
	 */
	public AbstractExtensionFactory(String name, Icon[] icons) {
	} // AbstractExtensionFactory ()

} // class AbstractExtensionFactory
