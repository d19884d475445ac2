package com.prirodor.sqldeveloper.base.adapter.object;

import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;

/**
 * Navigator node for other constraint.
 */

public interface OtherConstraint extends DatabaseObject {

} // interface OtherConstraint
