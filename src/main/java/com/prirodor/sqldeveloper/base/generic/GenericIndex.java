package com.prirodor.sqldeveloper.base.generic;

/**
 * Fetched description of an index: row source, ordered columns and uniqueness.
 */

public class GenericIndex extends GenericObject {

	// --- Members.

	private final GenericDataSetId _dataSetId;
	private final GenericIndexColumn[] _indexColumns;
	private final boolean _unique;

	// --- Constructors.

	public GenericIndex(GenericIndexId id, GenericDataSetId dataSetId, GenericIndexColumn[] indexColumns,
			boolean unique) {

		super(id);
		_dataSetId = dataSetId;
		_indexColumns = indexColumns;
		_unique = unique;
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

	public boolean isUnique() {
		return _unique;
	} // isUnique ()

} // class GenericIndex
