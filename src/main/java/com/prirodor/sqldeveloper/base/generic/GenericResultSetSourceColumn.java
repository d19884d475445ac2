package com.prirodor.sqldeveloper.base.generic;

/**
 * Fetched description of a column of a query result.
 */

public class GenericResultSetSourceColumn extends GenericDataSetColumn {

	// --- Constructors.

	public GenericResultSetSourceColumn(GenericResultSetSourceColumnId id, GenericDataType dataType,
			boolean nullable, String remarks, String defaultValue) {

		super(id, dataType, nullable, remarks, defaultValue);
	} // GenericResultSetSourceColumn ()

} // class GenericResultSetSourceColumn
