package com.prirodor.sqldeveloper.base.adapter.object;

import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;
import com.prirodor.sqldeveloper.base.generic.GenericUniqueKeyConstraint;

/**
 * Navigator node for unique key constraint.
 */

public interface UniqueKeyConstraint extends DatabaseObject {

	// --- Methods.

	GenericUniqueKeyConstraint getUniqueKeyConstraint();

} // interface UniqueKeyConstraint
