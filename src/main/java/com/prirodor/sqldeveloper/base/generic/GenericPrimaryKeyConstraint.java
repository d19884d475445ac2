package com.prirodor.sqldeveloper.base.generic;

/**
 * Fetched description of a primary key constraint and its columns.
 */

public class GenericPrimaryKeyConstraint extends GenericConstraint {

	// --- Members.

	private final GenericDataSetColumnId[] _dataSetColumnIds;

	// --- Constructors.

	public GenericPrimaryKeyConstraint(GenericPrimaryKeyConstraintId id, GenericDataSetId dataSetId,
			GenericDataSetColumnId[] dataSetColumnIds) {

		super(id, dataSetId);
		_dataSetColumnIds = dataSetColumnIds;
	} // GenericPrimaryKeyConstraint ()

	// --- Methods.

	public GenericPrimaryKeyConstraintId getPrimaryKeyConstraintId() {
		return (GenericPrimaryKeyConstraintId) getId();
	} // getPrimaryKeyConstraintId ()

	public GenericDataSetColumnId[] getDataSetColumnIds() {
		return _dataSetColumnIds;
	} // getDataSetColumnIds ()

	/**
	 * Tells whether the column is part of this key.
	 */
	public boolean containsDataSetColumnId(GenericDataSetColumnId columnId) {

		return java.util.Arrays.asList(_dataSetColumnIds).contains(columnId);
	} // containsDataSetColumnId ()

} // class GenericPrimaryKeyConstraint
