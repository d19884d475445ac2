package com.prirodor.sqldeveloper.base.generic;

/**
 * Fetched description of a row source (table, view ...) with its remarks.
 */

public abstract class GenericDataSet extends GenericObject {

	// --- Members.

	private final String _remarks;

	// --- Constructors.

	protected GenericDataSet(GenericDataSetId dataSetId, String remarks) {

		super(dataSetId);
		_remarks = remarks;
	} // GenericDataSet ()

	// --- Methods.

	public GenericDataSetId getDataSetId() {
		return (GenericDataSetId) getId();
	} // getDataSetId ()

	public String getRemarks() {
		return _remarks;
	} // getRemarks ()

} // class GenericDataSet
