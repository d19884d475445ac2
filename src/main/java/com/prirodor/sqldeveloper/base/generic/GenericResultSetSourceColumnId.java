package com.prirodor.sqldeveloper.base.generic;

/**
 * Identifier of a column of a query result.
 */

public class GenericResultSetSourceColumnId extends GenericDataSetColumnId {

	// --- Constants.

	/** Kind of this id. */
	public static final GenericIdType ID_TYPE = new GenericIdType("resultSetSourceColumn");

	// --- Constructors.

	public GenericResultSetSourceColumnId(GenericResultSetSourceId dataSetId, String columnName) {

		super(dataSetId, columnName);
	} // GenericResultSetSourceColumnId ()

	// --- Methods.

	public GenericIdType getIdType() {
		return ID_TYPE;
	} // getIdType ()

} // class GenericResultSetSourceColumnId
