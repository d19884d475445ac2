package com.prirodor.sqldeveloper.base.generic;

/**
 * Fetched description of a unique key constraint and its columns.
 */

public class GenericUniqueKeyConstraint extends GenericConstraint {

	// --- Members.

	private final GenericDataSetColumnId[] _dataSetColumnIds;

	// --- Constructors.

	public GenericUniqueKeyConstraint(GenericUniqueKeyConstraintId id, GenericDataSetId dataSetId,
			GenericDataSetColumnId[] dataSetColumnIds) {

		super(id, dataSetId);
		_dataSetColumnIds = dataSetColumnIds;
	} // GenericUniqueKeyConstraint ()

	// --- Methods.

	public GenericDataSetColumnId[] getDataSetColumnIds() {
		return _dataSetColumnIds;
	} // getDataSetColumnIds ()

} // class GenericUniqueKeyConstraint
