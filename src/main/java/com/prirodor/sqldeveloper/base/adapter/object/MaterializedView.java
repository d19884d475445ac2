package com.prirodor.sqldeveloper.base.adapter.object;

import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;
import com.prirodor.sqldeveloper.base.generic.GenericMaterializedViewId;

/**
 * Navigator node for materialized view.
 */

public interface MaterializedView extends DatabaseObject {

	// --- Methods.

	GenericMaterializedViewId getMaterializedViewId();

} // interface MaterializedView
