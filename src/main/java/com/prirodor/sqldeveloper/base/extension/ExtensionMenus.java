package com.prirodor.sqldeveloper.base.extension;

import com.prirodor.sqldeveloper.base.Environment;

import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Builds menus from extension factories: asks each factory for its items at an extension point
 * and adds them to a menu or popup menu, a separator between the groups of different factories.
 */

public final class ExtensionMenus {

	// --- Constructors.

	private ExtensionMenus() {
	} // ExtensionMenus ()

	// --- Methods.

	/**
	 * Adds the items of all factories for the extension point to the menu.
	 *
	 * @param menuOrPopup a JMenu or JPopupMenu
	 * @param environment the environment handed to the factories
	 * @param factories   list of {@link ExtensionFactory}
	 * @param point       the extension point
	 */
	public static void addItems(JComponent menuOrPopup, Environment environment, List factories,
			ExtensionPoint point) {

		// a JMenu keeps its items in its popup menu
		boolean groupAdded = (menuOrPopup instanceof JMenu ? ((JMenu) menuOrPopup).getMenuComponentCount()
				: menuOrPopup.getComponentCount()) > 0;
		for (Iterator it = factories.iterator(); it.hasNext();) {
			ExtensionMenuItem[] items = ((ExtensionFactory) it.next()).createExtensionMenuItems(environment, point);
			if (items == null || items.length == 0)
				continue;
			if (groupAdded)
				menuOrPopup.add(new JPopupMenu.Separator());
			for (int i = 0; i < items.length; i++) {
				if (items[i] instanceof ExtensionMenuAction)
					menuOrPopup.add(new JMenuItem(((ExtensionMenuAction) items[i]).getAction()));
				else if (items[i] instanceof ExtensionMenuSeparator)
					menuOrPopup.add(new JPopupMenu.Separator());
			}
			groupAdded = true;
		}
	} // addItems ()

} // class ExtensionMenus
