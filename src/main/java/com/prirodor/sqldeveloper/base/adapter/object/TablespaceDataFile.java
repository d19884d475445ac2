package com.prirodor.sqldeveloper.base.adapter.object;

import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;

/**
 * Navigator node for tablespace data file.
 */

public interface TablespaceDataFile extends DatabaseObject {

} // interface TablespaceDataFile
