package com.prirodor.sqldeveloper.base.adapter.object;

import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;

/**
 * Navigator node for materialized view column.
 */

public interface MaterializedViewColumn extends DatabaseObject {

} // interface MaterializedViewColumn
