package com.prirodor.sqldeveloper.base.generic;

/**
 * Identifier of a table column.
 */

public class GenericTableColumnId extends GenericDataSetColumnId {

	// --- Constants.

	/** Kind of this id. */
	public static final GenericIdType ID_TYPE = new GenericIdType("tableColumn");

	// --- Constructors.

	public GenericTableColumnId(GenericTableId dataSetId, String columnName) {

		super(dataSetId, columnName);
	} // GenericTableColumnId ()

	// --- Methods.

	public GenericTableId getTableId() {
		return (GenericTableId) getDataSetId();
	} // getTableId ()

	public GenericIdType getIdType() {
		return ID_TYPE;
	} // getIdType ()

} // class GenericTableColumnId
