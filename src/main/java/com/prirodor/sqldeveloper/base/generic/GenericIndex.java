package com.prirodor.sqldeveloper.base.generic;

/**
 * Fetched description of an index: row source and ordered columns.
 */

public class GenericIndex extends GenericObject {

	// --- Members.

	private final GenericDataSetId _dataSetId;
	private final GenericIndexColumn[] _indexColumns;

	// --- Constructors.

	/** @param unique not kept: the program reads it nowhere */
	public GenericIndex(GenericIndexId id, GenericDataSetId dataSetId, GenericIndexColumn[] indexColumns,
			boolean unique) {

		super(id);
		_dataSetId = dataSetId;
		_indexColumns = indexColumns;
	} // GenericIndex ()

	// --- Methods.

	public GenericIndexId getIndexId() {
		return (GenericIndexId) getId();
	} // getIndexId ()

	public GenericDataSetId getDataSetId() {
		return _dataSetId;
	} // getDataSetId ()

	public GenericIndexColumn[] getIndexColumns() {
		return _indexColumns;
	} // getIndexColumns ()

} // class GenericIndex
