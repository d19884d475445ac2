package com.prirodor.sqldeveloper.base.adapter.object;

import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;
import com.prirodor.sqldeveloper.base.generic.GenericTriggerId;

/**
 * Navigator node for trigger.
 */

public interface Trigger extends DatabaseObject {

	// --- Methods.

	GenericTriggerId getTriggerId();

} // interface Trigger
