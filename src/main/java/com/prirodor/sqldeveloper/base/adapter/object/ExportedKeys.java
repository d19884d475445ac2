package com.prirodor.sqldeveloper.base.adapter.object;

import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;
import com.prirodor.sqldeveloper.base.generic.GenericTableId;

/**
 * Navigator node for exported keys.
 */

public interface ExportedKeys extends DatabaseObject {

	// --- Methods.

	GenericTableId getTableId();

} // interface ExportedKeys
