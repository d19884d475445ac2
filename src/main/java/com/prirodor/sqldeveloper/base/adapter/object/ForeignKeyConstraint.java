package com.prirodor.sqldeveloper.base.adapter.object;

import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;
import com.prirodor.sqldeveloper.base.generic.GenericForeignKeyConstraint;

/**
 * Navigator node for foreign key constraint.
 */

public interface ForeignKeyConstraint extends DatabaseObject {

	// --- Methods.

	GenericForeignKeyConstraint getForeignKeyConstraint();

} // interface ForeignKeyConstraint
