package com.prirodor.sqldeveloper.base;

import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.AdapterModel;
import com.prirodor.sqldeveloper.base.adapter.AdapterSelectionModel;
import com.prirodor.sqldeveloper.base.connector.ConnectorConfiguration;
import com.prirodor.sqldeveloper.base.connector.InvalidConnectorConfigurationException;
import com.prirodor.sqldeveloper.base.ui.desktop.DesktopComponent;
import com.prirodor.sqldeveloper.base.ui.editor.SqlEditor;
import com.prirodor.sqldeveloper.base.ui.editor.SqlEditorHost;
import com.prirodor.sqldeveloper.base.ui.editor.StatementSqlEditor;
import com.prirodor.sqldeveloper.base.ui.editor.StoredProgramSqlEditor;
import com.prirodor.text.edit.TextEditorDefaults;
import com.prirodor.text.edit.TokenContext;

import java.awt.Frame;

import javax.swing.Icon;
import javax.swing.text.Document;

/**
 * The user interface side of the host application as seen by providers: shared icons, the main
 * frame and its desktop, the open adapters, SQL editors and report windows.
 */

public interface IdeContext {

	// --- Methods.

	/** Returns the shared icon of the given name (e.g. "info", "object/table"). */
	Icon getIcon(String name);

	/** Returns the main frame, the parent of dialogs. */
	Frame getFrame();

	/** Returns the list of open adapters. */
	AdapterModel getAdapterModel();

	/** Returns the model of the adapter the user has selected. */
	AdapterSelectionModel getAdapterSelectionModel();

	/** Returns the model of the work component the user is working in. */
	SelectedComponentModel getSelectedComponentModel();

	/** Returns the text editor defaults (fonts ...). */
	TextEditorDefaults getEditorDefaults();

	/** Returns the token context for SQL syntax highlighting. */
	TokenContext getSqlTokenContext();

	/** Returns the desktop the internal frames are placed on. */
	DesktopComponent getDesktopComponent();

	/** Asks the user for a connection; returns null on cancel. */
	ConnectorConfiguration getConnectorConfiguration();

	/**
	 * Opens an adapter for the connection and adds it to the adapter model; returns null on failure.
	 */
	Adapter createAdapter(ConnectorConfiguration connectorConfiguration)
			throws InvalidConnectorConfigurationException;

	/** Opens an editor window for single statements. */
	StatementSqlEditor createStatementSqlEditor(Adapter adapter, String title);

	/** Opens an editor window for scripts. */
	SqlEditor createScriptSqlEditor(Adapter adapter, String title);

	/** Opens an editor window for a stored program. */
	StoredProgramSqlEditor createStoredProgramSqlEditor(Adapter adapter, String title);

	/** Creates an editor to embed in other components (no window). */
	SqlEditorHost createSqlEditorHost(Adapter adapter);

	/** Opens a report window and returns its styled document to fill. */
	Document createReportDocument(String title, Icon icon);

} // interface IdeContext
