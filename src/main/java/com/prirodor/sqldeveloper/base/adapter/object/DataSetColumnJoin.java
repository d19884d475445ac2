package com.prirodor.sqldeveloper.base.adapter.object;

import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;

/**
 * Navigator node for data set column join.
 */

public interface DataSetColumnJoin extends DatabaseObject {

} // interface DataSetColumnJoin
