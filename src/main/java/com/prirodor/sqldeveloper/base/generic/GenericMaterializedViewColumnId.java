package com.prirodor.sqldeveloper.base.generic;

/**
 * Identifier of a materialized view column.
 */

public class GenericMaterializedViewColumnId extends GenericDataSetColumnId {

	// --- Constants.

	/** Kind of this id. */
	public static final GenericIdType ID_TYPE = new GenericIdType("materializedViewColumn");

	// --- Constructors.

	public GenericMaterializedViewColumnId(GenericMaterializedViewId dataSetId, String columnName) {

		super(dataSetId, columnName);
	} // GenericMaterializedViewColumnId ()

	// --- Methods.

	public GenericIdType getIdType() {
		return ID_TYPE;
	} // getIdType ()

} // class GenericMaterializedViewColumnId
