package com.prirodor.sqldeveloper.base.adapter;

import java.sql.SQLException;
import java.util.List;

/**
 * The keywords of the database's SQL dialect, used for syntax highlighting.
 */

public interface SQLMetaData {

	// --- Methods.

	/** Returns the keywords, a List of {@link SQLKeyword}. */
	List getSQLKeywords() throws SQLException;

} // interface SQLMetaData
