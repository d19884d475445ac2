package com.prirodor.sqldeveloper.base.adapter.object;

import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;

/**
 * Navigator node for tablespace usages.
 */

public interface TablespaceUsages extends DatabaseObject {

	// --- Methods.

	Tablespace getTablespace();

} // interface TablespaceUsages
