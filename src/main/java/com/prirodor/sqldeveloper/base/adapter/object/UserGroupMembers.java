package com.prirodor.sqldeveloper.base.adapter.object;

import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;

/**
 * Navigator node for user group members.
 */

public interface UserGroupMembers extends DatabaseObject {

	// --- Methods.

	UserGroup getUserGroup();

} // interface UserGroupMembers
