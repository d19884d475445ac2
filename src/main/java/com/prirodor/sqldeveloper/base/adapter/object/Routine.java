package com.prirodor.sqldeveloper.base.adapter.object;

import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;

/**
 * Navigator node for routine.
 */

public interface Routine extends DatabaseObject {

} // interface Routine
