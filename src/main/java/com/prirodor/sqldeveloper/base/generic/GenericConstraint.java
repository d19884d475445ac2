package com.prirodor.sqldeveloper.base.generic;

/**
 * Fetched description of a constraint on a row source.
 */

public abstract class GenericConstraint extends GenericObject {

	// --- Members.

	private final GenericDataSetId _dataSetId;

	// --- Constructors.

	protected GenericConstraint(GenericConstraintId constraintId, GenericDataSetId dataSetId) {

		super(constraintId);
		_dataSetId = dataSetId;
	} // GenericConstraint ()

	// --- Methods.

	public GenericConstraintId getConstraintId() {
		return (GenericConstraintId) getId();
	} // getConstraintId ()

	public GenericDataSetId getDataSetId() {
		return _dataSetId;
	} // getDataSetId ()

} // class GenericConstraint
