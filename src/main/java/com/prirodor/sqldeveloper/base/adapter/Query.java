package com.prirodor.sqldeveloper.base.adapter;

import java.sql.SQLException;

/**
 * A SQL text prepared for execution by the adapter (comments and whitespace substituted as the
 * database needs), with the flags for updatable results and fetching all rows.
 */

public interface Query {

	// --- Methods.

	/** Returns the text as given. */
	String getText() throws SQLException;

	/** Returns the text to send to the database. */
	String getPreparedText() throws SQLException;

	boolean isUpdatable() throws SQLException;

	void setUpdatable(boolean updatable) throws SQLException;

	boolean isFetchAll() throws SQLException;

	void setFetchAll(boolean fetchAll) throws SQLException;

} // interface Query
