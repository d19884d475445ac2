package com.prirodor.sqldeveloper.base.adapter;

/**
 * Description of one result column: the Java class holding its values.
 */

public interface ColumnMetaData {

	// --- Methods.

	String getColumnClassName();

} // interface ColumnMetaData
