package com.prirodor.sqldeveloper.base.generic;

/**
 * Fetched description of a materialized view column.
 */

public class GenericMaterializedViewColumn extends GenericDataSetColumn {

	// --- Constructors.

	public GenericMaterializedViewColumn(GenericMaterializedViewColumnId id, GenericDataType dataType,
			boolean nullable, String remarks, String defaultValue) {

		super(id, dataType, nullable, remarks, defaultValue);
	} // GenericMaterializedViewColumn ()

	// --- Methods.

	public GenericMaterializedViewColumnId getMaterializedViewColumnId() {
		return (GenericMaterializedViewColumnId) getId();
	} // getMaterializedViewColumnId ()

} // class GenericMaterializedViewColumn
