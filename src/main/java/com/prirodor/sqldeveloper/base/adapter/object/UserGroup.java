package com.prirodor.sqldeveloper.base.adapter.object;

import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;

/**
 * Navigator node for user group.
 */

public interface UserGroup extends DatabaseObject {

	// --- Methods.

	String getName();

} // interface UserGroup
