package com.prirodor.sqldeveloper.base.extension;

import javax.swing.Action;

/**
 * Menu contribution that shows a Swing action as a menu item.
 */

public class ExtensionMenuAction implements ExtensionMenuItem {

	// --- Members.

	private final Action _action;

	// --- Constructors.

	public ExtensionMenuAction(Action action) {

		_action = action;

	} // ExtensionMenuAction ()

	// --- Methods.

	public Action getAction() {

		return _action;
	} // getAction ()

} // class ExtensionMenuAction
