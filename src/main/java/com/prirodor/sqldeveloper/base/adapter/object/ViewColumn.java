package com.prirodor.sqldeveloper.base.adapter.object;

import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;

/**
 * Navigator node for view column.
 */

public interface ViewColumn extends DatabaseObject {

} // interface ViewColumn
