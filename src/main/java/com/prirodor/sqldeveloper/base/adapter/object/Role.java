package com.prirodor.sqldeveloper.base.adapter.object;

import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;

/**
 * Navigator node for role.
 */

public interface Role extends DatabaseObject {

	// --- Methods.

	String getName();

} // interface Role
