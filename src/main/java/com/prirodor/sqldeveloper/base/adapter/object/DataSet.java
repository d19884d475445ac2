package com.prirodor.sqldeveloper.base.adapter.object;

import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;
import com.prirodor.sqldeveloper.base.generic.GenericDataSetId;

/**
 * Navigator node for data set.
 */

public interface DataSet extends DatabaseObject {

	// --- Methods.

	GenericDataSetId getDataSetId();

} // interface DataSet
