package com.prirodor.sqldeveloper.base.adapter;

/**
 * Description of one result column: name, database type, JDBC type, Java class, precision, scale
 * and whether it can be written.
 */

public interface ColumnMetaData {

	// --- Methods.

	String getColumnName();

	String getColumnTypeName();

	/** Returns the java.sql.Types code. */
	int getColumnType();

	String getColumnClassName();

	int getPrecision();

	int getScale();

	boolean isWritable();

} // interface ColumnMetaData
