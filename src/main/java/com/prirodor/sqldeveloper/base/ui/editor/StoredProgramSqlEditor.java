package com.prirodor.sqldeveloper.base.ui.editor;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * A SQL editor that compiles the source of a stored program and lists its compile errors.
 */
public interface StoredProgramSqlEditor extends SqlEditor {

	/**
	 * Lists the compile errors the database holds for the editor's text, without compiling it.
	 */
	void checkErrors();

	/**
	 * Returns the editor's own connection, opened on first use and closed with the editor.
	 */
	Connection getConnection() throws SQLException;

} // interface StoredProgramSqlEditor
