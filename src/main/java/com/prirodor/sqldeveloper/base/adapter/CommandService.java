package com.prirodor.sqldeveloper.base.adapter;

import java.sql.SQLException;

/**
 * Commands on navigator objects: create, alter, rename and drop, each with a query whether the
 * command is supported for the object. A command returns false when the user cancelled it.
 */

public interface CommandService {

	// --- Methods.

	boolean supportsCreate(DatabaseObject databaseObject) throws SQLException;

	boolean create(DatabaseObject databaseObject) throws SQLException;

	boolean supportsAlter(DatabaseObject databaseObject) throws SQLException;

	boolean alter(DatabaseObject databaseObject) throws SQLException;

	boolean supportsRename(DatabaseObject databaseObject) throws SQLException;

	boolean rename(DatabaseObject databaseObject) throws SQLException;

	boolean supportsDrop(DatabaseObject databaseObject) throws SQLException;

	boolean drop(DatabaseObject databaseObject) throws SQLException;

} // interface CommandService
