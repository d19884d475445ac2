package com.prirodor.sqldeveloper.base.adapter.object;

import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;

/**
 * Navigator node for privileges.
 */

public interface Privileges extends DatabaseObject {

} // interface Privileges
