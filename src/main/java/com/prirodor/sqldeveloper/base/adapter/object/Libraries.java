package com.prirodor.sqldeveloper.base.adapter.object;

import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;
import com.prirodor.sqldeveloper.base.generic.GenericSchemaId;

/**
 * Navigator node for libraries.
 */

public interface Libraries extends DatabaseObject {

	// --- Methods.

	GenericSchemaId getSchemaId();

} // interface Libraries
