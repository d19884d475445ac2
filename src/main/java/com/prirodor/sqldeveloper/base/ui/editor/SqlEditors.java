package com.prirodor.sqldeveloper.base.ui.editor;

import com.prirodor.sqldeveloper.base.DefaultIdeContext;
import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.extension.ExtensionMenus;
import com.prirodor.sqldeveloper.base.extension.SqlEditorExtensionPoint;
import com.prirodor.text.edit.TextEditorKit;
import com.prirodor.text.edit.TextEditorPane;

import java.sql.SQLException;
import java.util.logging.Level;

import javax.swing.JMenu;

/**
 * Shared set-up of the SQL editors: an editor pane with the adapter's editor kit and text
 * completion, and the extension items of the SQL editor extension point.
 */
final class SqlEditors {

	// --- Constructors.

	private SqlEditors() {
	} // SqlEditors ()

	// --- Operations.

	/**
	 * Creates an editor pane using the IDE's editor defaults, with the adapter's syntax colouring
	 * kit and its completion popup (Ctrl-Space).
	 */
	static TextEditorPane createEditorPane(Environment environment, Adapter adapter) {

		TextEditorPane editorPane = new TextEditorPane(environment.getIdeContext().getEditorDefaults());
		try {
			editorPane.setEditorKit(adapter.createEditorKit());
			editorPane.setTextCompletion(adapter.getTextCompletion());
		} catch (SQLException e) {
			// Without the adapter's kit the pane still edits plain text.
			environment.getBaseContext().getLogger().log(Level.WARNING, "cannot set up the SQL editor", e);
			if (!(editorPane.getEditorKit() instanceof TextEditorKit)) {
				editorPane.setEditorKit(new TextEditorKit());
			}
		}
		return editorPane;
	} // createEditorPane ()

	/**
	 * Adds the items the registered extension factories contribute for the editor to the menu.
	 */
	static void addExtensionItems(JMenu menu, Environment environment, final SqlEditor sqlEditor) {

		ExtensionMenus.addItems(menu, environment,
				((DefaultIdeContext) environment.getIdeContext()).getExtensionFactories(),
				new SqlEditorExtensionPoint() {
					public SqlEditor getSqlEditor() {
						return sqlEditor;
					}
				});
	} // addExtensionItems ()

} // class SqlEditors
