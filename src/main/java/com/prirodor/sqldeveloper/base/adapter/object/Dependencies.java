package com.prirodor.sqldeveloper.base.adapter.object;

import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;
import com.prirodor.sqldeveloper.base.generic.GenericId;

/**
 * Navigator node for dependencies.
 */

public interface Dependencies extends DatabaseObject {

	// --- Methods.

	GenericId getId();

} // interface Dependencies
