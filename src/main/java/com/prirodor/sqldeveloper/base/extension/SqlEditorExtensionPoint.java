package com.prirodor.sqldeveloper.base.extension;

import com.prirodor.sqldeveloper.base.ui.editor.SqlEditor;

/**
 * The menu of a SQL editor.
 */

public interface SqlEditorExtensionPoint extends ExtensionPoint {

	// --- Methods.

	/** Returns the editor the menu belongs to. */
	SqlEditor getSqlEditor();

} // interface SqlEditorExtensionPoint
