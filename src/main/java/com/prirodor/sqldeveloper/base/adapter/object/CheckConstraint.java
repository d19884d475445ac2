package com.prirodor.sqldeveloper.base.adapter.object;

import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;

/**
 * Navigator node for check constraint.
 */

public interface CheckConstraint extends DatabaseObject {

} // interface CheckConstraint
