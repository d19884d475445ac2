package com.prirodor.sqldeveloper.base.adapter.object;

import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;

/**
 * Navigator node for tablespace data files.
 */

public interface TablespaceDataFiles extends DatabaseObject {

	// --- Methods.

	Tablespace getTablespace();

} // interface TablespaceDataFiles
