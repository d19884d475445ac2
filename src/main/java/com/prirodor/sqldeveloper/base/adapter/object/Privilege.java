package com.prirodor.sqldeveloper.base.adapter.object;

import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;

/**
 * Navigator node for privilege.
 */

public interface Privilege extends DatabaseObject {

} // interface Privilege
