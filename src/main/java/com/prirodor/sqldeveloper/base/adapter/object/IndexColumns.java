package com.prirodor.sqldeveloper.base.adapter.object;

import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;

/**
 * Navigator node for index columns.
 */

public interface IndexColumns extends DatabaseObject {

} // interface IndexColumns
