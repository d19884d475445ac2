package com.prirodor.sqldeveloper.base.generic;

/**
 * Fetched description of a table column.
 */

public class GenericTableColumn extends GenericDataSetColumn {

	// --- Constructors.

	public GenericTableColumn(GenericTableColumnId id, GenericDataType dataType, boolean nullable,
			String remarks, String defaultValue) {

		super(id, dataType, nullable, remarks, defaultValue);
	} // GenericTableColumn ()

	// --- Methods.

	public GenericTableColumnId getTableColumnId() {
		return (GenericTableColumnId) getId();
	} // getTableColumnId ()

} // class GenericTableColumn
