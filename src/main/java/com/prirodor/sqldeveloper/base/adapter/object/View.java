package com.prirodor.sqldeveloper.base.adapter.object;

import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;
import com.prirodor.sqldeveloper.base.generic.GenericViewId;

/**
 * Navigator node for view.
 */

public interface View extends DatabaseObject {

	// --- Methods.

	GenericViewId getViewId();

} // interface View
