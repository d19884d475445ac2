package com.prirodor.sqldeveloper.base.adapter.object;

import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;
import com.prirodor.sqldeveloper.base.generic.GenericCatalogId;

/**
 * Navigator node for roles.
 */

public interface Roles extends DatabaseObject {

	// --- Methods.

	GenericCatalogId getCatalogId();

} // interface Roles
