package com.prirodor.sqldeveloper.base.adapter.object;

import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;
import com.prirodor.sqldeveloper.base.generic.GenericPrimaryKeyConstraint;

/**
 * Navigator node for primary key constraint.
 */

public interface PrimaryKeyConstraint extends DatabaseObject {

	// --- Methods.

	GenericPrimaryKeyConstraint getPrimaryKeyConstraint();

} // interface PrimaryKeyConstraint
