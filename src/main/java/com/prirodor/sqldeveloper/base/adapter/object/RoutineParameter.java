package com.prirodor.sqldeveloper.base.adapter.object;

import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;

/**
 * Navigator node for routine parameter.
 */

public interface RoutineParameter extends DatabaseObject {

} // interface RoutineParameter
