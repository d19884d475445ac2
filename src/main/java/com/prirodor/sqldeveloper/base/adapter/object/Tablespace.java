package com.prirodor.sqldeveloper.base.adapter.object;

import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;

/**
 * Navigator node for tablespace.
 */

public interface Tablespace extends DatabaseObject {

	// --- Methods.

	String getName();

} // interface Tablespace
