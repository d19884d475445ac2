package com.prirodor.sqldeveloper.base.adapter.object;

import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;
import com.prirodor.sqldeveloper.base.generic.GenericDataSetId;

/**
 * Navigator node for constraints.
 */

public interface Constraints extends DatabaseObject {

	// --- Methods.

	GenericDataSetId getDataSetId();

} // interface Constraints
