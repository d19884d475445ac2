package com.prirodor.sqldeveloper.base.adapter.object;

import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;

/**
 * Navigator node for role privileges.
 */

public interface RolePrivileges extends DatabaseObject {

	// --- Methods.

	Role getRole();

} // interface RolePrivileges
