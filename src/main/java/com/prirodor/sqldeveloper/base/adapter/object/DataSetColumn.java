package com.prirodor.sqldeveloper.base.adapter.object;

import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;

/**
 * Navigator node for data set column.
 */

public interface DataSetColumn extends DatabaseObject {

} // interface DataSetColumn
