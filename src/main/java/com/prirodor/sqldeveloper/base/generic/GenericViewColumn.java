package com.prirodor.sqldeveloper.base.generic;

/**
 * Fetched description of a view column.
 */

public class GenericViewColumn extends GenericDataSetColumn {

	// --- Constructors.

	public GenericViewColumn(GenericViewColumnId id, GenericDataType dataType, boolean nullable,
			String remarks, String defaultValue) {

		super(id, dataType, nullable, remarks, defaultValue);
	} // GenericViewColumn ()

	// --- Methods.

	public GenericViewColumnId getViewColumnId() {
		return (GenericViewColumnId) getId();
	} // getViewColumnId ()

} // class GenericViewColumn
