package com.prirodor.sqldeveloper.base.generic;

/**
 * Identifier of a column of a row source: data set id and column name.
 */

public abstract class GenericDataSetColumnId extends GenericId {

	// --- Members.

	private final GenericDataSetId _dataSetId;
	private final String _columnName;

	// --- Constructors.

	protected GenericDataSetColumnId(GenericDataSetId dataSetId, String columnName) {

		_dataSetId = dataSetId;
		_columnName = columnName;
	} // GenericDataSetColumnId ()

	// --- Methods.

	public GenericDataSetId getDataSetId() {
		return _dataSetId;
	} // getDataSetId ()

	public String getColumnName() {
		return _columnName;
	} // getColumnName ()

	public String getLocalName() {
		return _columnName;
	} // getLocalName ()

	protected Object[] getParts() {
		return new Object[] { _dataSetId, _columnName };
	} // getParts ()

} // class GenericDataSetColumnId
