package com.prirodor.sqldeveloper.base.adapter.object;

import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;
import com.prirodor.sqldeveloper.base.generic.GenericUser;

/**
 * Navigator node for user.
 */

public interface User extends DatabaseObject {

	// --- Methods.

	GenericUser getUser();

	boolean isDefaultUser();

} // interface User
