package com.prirodor.sqldeveloper.base.generic;

/**
 * Column of an index and its sort direction.
 */

public class GenericIndexColumn {

	// --- Members.

	private final GenericDataSetColumnId _dataSetColumnId;
	private final boolean _descending;

	// --- Constructors.

	public GenericIndexColumn(GenericDataSetColumnId dataSetColumnId, boolean descending) {

		_dataSetColumnId = dataSetColumnId;
		_descending = descending;
	} // GenericIndexColumn ()

	// --- Methods.

	public GenericDataSetColumnId getDataSetColumnId() {
		return _dataSetColumnId;
	} // getDataSetColumnId ()

	public boolean isDescending() {
		return _descending;
	} // isDescending ()

} // class GenericIndexColumn
