package com.prirodor.sqldeveloper.base.ui.editor;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.text.edit.TextEditorPane;

import java.awt.Component;

import javax.swing.JScrollPane;

/**
 * Embeddable SQL editor: an editor pane set up for the adapter like the editor windows, inside a
 * scroll pane that the hosting UI places.
 */
public class DefaultSqlEditorHost implements SqlEditorHost {

	// --- Members.

	private final TextEditorPane _editorPane;
	private final JScrollPane _hostComponent;

	// --- Constructors.

	public DefaultSqlEditorHost(Environment environment, Adapter adapter) {

		_editorPane = SqlEditors.createEditorPane(environment, adapter);
		_hostComponent = new JScrollPane(_editorPane);
	} // DefaultSqlEditorHost ()

	// --- SqlEditorHost implementation.

	public TextEditorPane getEditorPane() {
		return _editorPane;
	} // getEditorPane ()

	public Component getHostComponent() {
		return _hostComponent;
	} // getHostComponent ()

} // class DefaultSqlEditorHost
