package com.prirodor.sqldeveloper.base.util;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.TreeMap;

/**
 * Definitions of a provider (driver classes, URL templates, lists of choices) read from a
 * properties bundle. {@link #get(String)} gives the value of a key; {@link #getList(String)} gives
 * the values of the numbered keys "key.1", "key.2", ... in the order of their numbers.
 */

public class DefinitionsMap {

	// --- Members.

	private final Map _values = new HashMap();

	// --- Constructors.

	/**
	 * Reads the bundle; a missing bundle is reported and leaves the map empty.
	 *
	 * @param bundleName  base name of the bundle, e.g. "com.prirodor.sqldeveloper.basicprovider.resources.DefinitionsMap"
	 * @param classLoader loader to find the bundle with
	 */
	public DefinitionsMap(String bundleName, ClassLoader classLoader) {

		try {
			ResourceBundle bundle = ResourceBundle.getBundle(bundleName, Locale.getDefault(), classLoader);
			for (Enumeration keys = bundle.getKeys(); keys.hasMoreElements();) {
				String key = (String) keys.nextElement();
				_values.put(key, bundle.getString(key));
			}
		} catch (MissingResourceException e) {
			System.err.println(getClass().getName() + ": missing definitions bundle " + bundleName);
		}

	} // DefinitionsMap ()

	// --- Methods.

	/** Returns the value (a String) of the key, or null if it is not defined. */
	public Object get(String key) {

		return _values.get(key);
	} // get ()

	/**
	 * Returns the values of the keys key.1, key.2 ... ordered by number; empty if there are none.
	 */
	public List getList(String key) {

		String prefix = key + ".";
		Map numbered = new TreeMap();
		for (Object k : _values.keySet()) {
			String name = (String) k;
			if (!name.startsWith(prefix))
				continue;
			try {
				numbered.put(Integer.valueOf(name.substring(prefix.length())), _values.get(name));
			} catch (NumberFormatException e) {
				// e.g. "Url.database" is a key of its own, no list entry
			}
		}
		return new ArrayList(numbered.values());
	} // getList ()

} // class DefinitionsMap
