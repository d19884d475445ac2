package com.prirodor.sqldeveloper.base.adapter.object;

import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;

/**
 * Navigator node for index column.
 */

public interface IndexColumn extends DatabaseObject {

} // interface IndexColumn
