package com.prirodor.sqldeveloper.base.adapter.object;

import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;
import com.prirodor.sqldeveloper.base.generic.GenericUserId;

/**
 * Navigator node for user system privileges.
 */

public interface UserSystemPrivileges extends DatabaseObject {

	// --- Methods.

	GenericUserId getUserId();

} // interface UserSystemPrivileges
