package com.prirodor.sqldeveloper.base.adapter.object;

import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;
import com.prirodor.sqldeveloper.base.generic.GenericTableId;

/**
 * Navigator node for table.
 */

public interface Table extends DatabaseObject {

	// --- Methods.

	GenericTableId getTableId();

} // interface Table
