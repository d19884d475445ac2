package com.prirodor.sqldeveloper.base.adapter.object;

import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;

/**
 * Navigator node for granted roles.
 */

public interface GrantedRoles extends DatabaseObject {

	// --- Methods.

	Role getRole();

} // interface GrantedRoles
