package com.prirodor.sqldeveloper.base;

import java.awt.Component;
import java.awt.Graphics;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Loads icons by name from resources next to an anchor class and keeps them. A subclass maps an
 * icon name to its resource name (usually name + ".png"); the resource is looked up as
 * prefix + resource name relative to the anchor class. A missing resource gives null.
 */

public abstract class IconFactory {

	// --- Members.

	private final String _prefix;

	private final Class _anchor;

	private final Map _icons = new HashMap();

	// --- Constructors.

	/**
	 * @param prefix resource path prefix, e.g. "icons/"
	 * @param anchor class the resource path is relative to
	 */
	public IconFactory(String prefix, Class anchor) {

		_prefix = prefix;
		_anchor = anchor;

	} // IconFactory ()

	// --- Methods.

	/**
	 * Returns the icon of the given name, or null if there is no resource for it.
	 */
	public synchronized Icon getIcon(String name) {

		if (_icons.containsKey(name))
			return (Icon) _icons.get(name);
		URL url = _anchor.getResource(_prefix + getIconResourceName(name));
		Icon icon = null;
		if (url != null)
			icon = new ImageIcon(url);
		else
			System.err.println(getClass().getName() + ": missing icon '" + name + "'");
		_icons.put(name, icon);
		return icon;
	} // getIcon ()

	/**
	 * Returns the resource name (relative to the prefix) of the icon of the given name.
	 */
	protected abstract String getIconResourceName(String name);

	// --- Nested classes.

	/**
	 * Icon painting several icons on top of each other, the first at the bottom. Its size is the
	 * largest width and height of the icons; null entries are skipped.
	 */
	public static class OverlayIcon implements Icon {

		private final Icon[] _icons;

		public OverlayIcon(Icon[] icons) {
			_icons = icons;
		}

		public void paintIcon(Component c, Graphics g, int x, int y) {
			for (int i = 0; i < _icons.length; i++) {
				if (_icons[i] != null)
					_icons[i].paintIcon(c, g, x, y);
			}
		}

		public int getIconWidth() {
			int width = 0;
			for (int i = 0; i < _icons.length; i++) {
				if (_icons[i] != null)
					width = Math.max(width, _icons[i].getIconWidth());
			}
			return width;
		}

		public int getIconHeight() {
			int height = 0;
			for (int i = 0; i < _icons.length; i++) {
				if (_icons[i] != null)
					height = Math.max(height, _icons[i].getIconHeight());
			}
			return height;
		}

	} // class OverlayIcon

} // class IconFactory
