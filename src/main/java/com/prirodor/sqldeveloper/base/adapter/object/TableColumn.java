package com.prirodor.sqldeveloper.base.adapter.object;

import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;
import com.prirodor.sqldeveloper.base.generic.GenericTableColumn;

/**
 * Navigator node for table column.
 */

public interface TableColumn extends DatabaseObject {

	// --- Methods.

	GenericTableColumn getTableColumn();

} // interface TableColumn
