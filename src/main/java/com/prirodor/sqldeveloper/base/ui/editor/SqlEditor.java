package com.prirodor.sqldeveloper.base.ui.editor;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.text.edit.TextEditorPane;

/**
 * An open SQL editor bound to one adapter; callers fill it through its editor pane.
 */
public interface SqlEditor {

	Environment getEnvironment();

	Adapter getAdapter();

	TextEditorPane getEditorPane();

} // interface SqlEditor
