package com.prirodor.sqldeveloper.base.generic;

/**
 * Fetched description of a constraint of another kind.
 */

public class GenericOtherConstraint extends GenericConstraint {

	// --- Constructors.

	public GenericOtherConstraint(GenericOtherConstraintId id, GenericDataSetId dataSetId) {

		super(id, dataSetId);
	} // GenericOtherConstraint ()

} // class GenericOtherConstraint
