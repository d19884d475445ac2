package com.prirodor.sqldeveloper.base.adapter.object;

import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;
import com.prirodor.sqldeveloper.base.generic.GenericViewId;

/**
 * Navigator node for view columns.
 */

public interface ViewColumns extends DatabaseObject {

	// --- Methods.

	GenericViewId getViewId();

} // interface ViewColumns
