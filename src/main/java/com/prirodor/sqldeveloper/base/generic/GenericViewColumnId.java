package com.prirodor.sqldeveloper.base.generic;

/**
 * Identifier of a view column.
 */

public class GenericViewColumnId extends GenericDataSetColumnId {

	// --- Constants.

	/** Kind of this id. */
	public static final GenericIdType ID_TYPE = new GenericIdType("viewColumn");

	// --- Constructors.

	public GenericViewColumnId(GenericViewId dataSetId, String columnName) {

		super(dataSetId, columnName);
	} // GenericViewColumnId ()

	// --- Methods.

	public GenericIdType getIdType() {
		return ID_TYPE;
	} // getIdType ()

} // class GenericViewColumnId
