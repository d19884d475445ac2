package com.prirodor.sqldeveloper.base.adapter.object;

import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;
import com.prirodor.sqldeveloper.base.generic.GenericUserId;

/**
 * Navigator node for user roles.
 */

public interface UserRoles extends DatabaseObject {

	// --- Methods.

	GenericUserId getUserId();

} // interface UserRoles
