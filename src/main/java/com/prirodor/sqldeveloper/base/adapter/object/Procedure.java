package com.prirodor.sqldeveloper.base.adapter.object;

import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;
import com.prirodor.sqldeveloper.base.generic.GenericProcedureId;

/**
 * Navigator node for procedure.
 */

public interface Procedure extends DatabaseObject {

	// --- Methods.

	GenericProcedureId getProcedureId();

} // interface Procedure
