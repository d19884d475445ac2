package com.prirodor.sqldeveloper.base.adapter.object;

import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;
import com.prirodor.sqldeveloper.base.generic.GenericRoutineId;

/**
 * Navigator node for routine signature.
 */

public interface RoutineSignature extends DatabaseObject {

	// --- Methods.

	GenericRoutineId getRoutineId();

} // interface RoutineSignature
