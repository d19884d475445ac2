package com.prirodor.sqldeveloper.base.adapter.object;

import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;

/**
 * Navigator node for routine return data type.
 */

public interface RoutineReturnDataType extends DatabaseObject {

} // interface RoutineReturnDataType
