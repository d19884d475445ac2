/*
 * Navigator node contract for synonyms, located by a catalog id and a schema id that the
 * implementation supplies.
 */
package com.prirodor.sqldeveloper.base.adapter.object;

import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;
import com.prirodor.sqldeveloper.base.generic.GenericCatalogId;
import com.prirodor.sqldeveloper.base.generic.GenericSchemaId;

/**
 * Navigator node for synonyms.
 */

public interface Synonyms extends DatabaseObject {

	// --- Methods.

	GenericCatalogId getCatalogId();

	/**
	 * Paired with getCatalogId to give the full location.
	 */
	GenericSchemaId getSchemaId();

} // interface Synonyms
