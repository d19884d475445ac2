package com.prirodor.sqldeveloper.base.adapter.object;

import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;
import com.prirodor.sqldeveloper.base.generic.GenericMaterializedViewId;

/**
 * Navigator node for materialized view columns.
 */

public interface MaterializedViewColumns extends DatabaseObject {

	// --- Methods.

	GenericMaterializedViewId getMaterializedViewId();

} // interface MaterializedViewColumns
