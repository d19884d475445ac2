package com.prirodor.sqldeveloper.base.extension;

import com.prirodor.sqldeveloper.base.Environment;

/**
 * A source of menu contributions; the host asks it for items at each extension point.
 */

public interface ExtensionFactory {

	// --- Methods.

	/**
	 * Returns the items to show at the given extension point, or null for none.
	 */
	ExtensionMenuItem[] createExtensionMenuItems(Environment environment, ExtensionPoint extensionPoint);

} // interface ExtensionFactory
