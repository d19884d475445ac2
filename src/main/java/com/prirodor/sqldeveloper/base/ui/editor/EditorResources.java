package com.prirodor.sqldeveloper.base.ui.editor;

import com.prirodor.sqldeveloper.base.Resources;

/**
 * Resources for the SQL editors.
 * <P>
 */

class EditorResources extends Resources {

	// --- Members.

	private static EditorResources _instance = null;

	// --- Singleton access.

	static EditorResources getInstance() {

		if (_instance == null)
			_instance = new EditorResources();
		return _instance;
	} // getInstance ()

	// --- Constructors.

	private EditorResources() {

		super("com.prirodor.sqldeveloper.base.ui.editor.resources" + ".Resources",
				EditorResources.class.getClassLoader());

	} // EditorResources ()

} // class EditorResources
