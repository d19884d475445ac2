package com.prirodor.sqldeveloper.base.extension;

import com.prirodor.sqldeveloper.base.Environment;

import javax.swing.Icon;

/**
 * A named source of menu contributions; the host asks it for items at each extension point.
 */

public interface ExtensionFactory {

	// --- Methods.

	/** Returns the name of the factory. */
	String getName();

	/** Returns the factory's icons, or null. */
	Icon[] getIcons();

	/**
	 * Returns the items to show at the given extension point, or null for none.
	 */
	ExtensionMenuItem[] createExtensionMenuItems(Environment environment, ExtensionPoint extensionPoint);

} // interface ExtensionFactory
