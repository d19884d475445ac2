/*
 * Lazily creates one shared accessor for the js package's text bundle, which is loaded through
 * this class's own class loader; callers reach it only through getInstance.
 */
package com.prirodor.sqldeveloper.js;

import com.prirodor.sqldeveloper.base.Resources;

/**
 * JsResources
 * <p>
 * Bundles up access to text resources for this feature.
 */
public class JsResources extends Resources {
	private static JsResources _instance = null;

	private JsResources() {
		super("com.prirodor.sqldeveloper.js.resources.Resources", JsResources.class.getClassLoader());
	}

	public static JsResources getInstance() {
		if (_instance == null) {
			_instance = new JsResources();
		}
		return _instance;
	}
}
