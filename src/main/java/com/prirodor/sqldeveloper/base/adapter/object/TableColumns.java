package com.prirodor.sqldeveloper.base.adapter.object;

import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;
import com.prirodor.sqldeveloper.base.generic.GenericTableId;

/**
 * Navigator node for table columns.
 */

public interface TableColumns extends DatabaseObject {

	// --- Methods.

	GenericTableId getTableId();

} // interface TableColumns
