package com.prirodor.sqldeveloper.base.adapter.object;

import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;
import com.prirodor.sqldeveloper.base.generic.GenericFunctionId;

/**
 * Navigator node for function.
 */

public interface Function extends DatabaseObject {

	// --- Methods.

	GenericFunctionId getFunctionId();

} // interface Function
