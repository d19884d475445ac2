package com.prirodor.sqldeveloper.base.adapter.object;

import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;
import com.prirodor.sqldeveloper.base.generic.GenericConstraint;

/**
 * Navigator node for constraint.
 */

public interface Constraint extends DatabaseObject {

	// --- Methods.

	GenericConstraint getConstraint();

} // interface Constraint
