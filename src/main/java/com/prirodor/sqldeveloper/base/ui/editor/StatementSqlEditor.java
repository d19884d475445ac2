package com.prirodor.sqldeveloper.base.ui.editor;

/**
 * A SQL editor that executes one statement at a time and shows its result.
 */
public interface StatementSqlEditor extends SqlEditor {

} // interface StatementSqlEditor
