package com.prirodor.sqldeveloper.base.generic;

/**
 * Fetched description of a check constraint and its condition.
 */

public class GenericCheckConstraint extends GenericConstraint {

	// --- Members.

	private final String _condition;

	// --- Constructors.

	public GenericCheckConstraint(GenericCheckConstraintId id, GenericDataSetId dataSetId, String condition) {

		super(id, dataSetId);
		_condition = condition;
	} // GenericCheckConstraint ()

	// --- Methods.

	public String getCondition() {
		return _condition;
	} // getCondition ()

} // class GenericCheckConstraint
