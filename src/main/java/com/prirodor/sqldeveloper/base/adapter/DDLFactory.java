package com.prirodor.sqldeveloper.base.adapter;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

/**
 * Generates DDL statements for navigator objects. The DDL type is 0 for create and 2 for drop;
 * the result is a List of statement Strings.
 */

public interface DDLFactory {

	// --- Methods.

	boolean isDDLSupported(DatabaseObject databaseObject, int ddlType) throws SQLException;

	List createDDL(DatabaseObject databaseObject, int ddlType) throws SQLException;

	/** @param options provider options such as "names" = "local" */
	List createDDL(DatabaseObject databaseObject, int ddlType, Map options) throws SQLException;

} // interface DDLFactory
