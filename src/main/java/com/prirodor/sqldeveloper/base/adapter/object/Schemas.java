package com.prirodor.sqldeveloper.base.adapter.object;

import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;
import com.prirodor.sqldeveloper.base.generic.GenericCatalogId;

/**
 * Navigator node for schemas.
 */

public interface Schemas extends DatabaseObject {

	// --- Methods.

	GenericCatalogId getCatalogId();

} // interface Schemas
