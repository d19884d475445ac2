package com.prirodor.sqldeveloper.base.adapter;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Builds the navigator tree of an adapter and compiles stored programs.
 */

public interface DatabaseObjectFactory {

	// --- Methods.

	/** Creates the root object of the tree. */
	DatabaseObject createRoot() throws SQLException;

	/** Creates the children of a tree object. */
	DatabaseObjectNodeList createChildren(DatabaseObject node) throws SQLException;

	/**
	 * Compiles a stored program on the connection.
	 *
	 * @throws CompileException the first of the chained compiler errors
	 */
	void compile(Connection connection, String sql) throws SQLException, CompileException;

	/**
	 * Checks the compiler errors left by a stored program; error is the exception of the compile
	 * statement or null.
	 */
	void checkErrors(Connection connection, String sql, SQLException error) throws SQLException, CompileException;

} // interface DatabaseObjectFactory
