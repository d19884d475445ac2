package com.prirodor.sqldeveloper.base.adapter.object;

import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;
import com.prirodor.sqldeveloper.base.generic.GenericDataSetId;

/**
 * Navigator node for data set triggers.
 */

public interface DataSetTriggers extends DatabaseObject {

	// --- Methods.

	GenericDataSetId getDataSetId();

} // interface DataSetTriggers
