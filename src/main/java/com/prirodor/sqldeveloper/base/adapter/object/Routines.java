package com.prirodor.sqldeveloper.base.adapter.object;

import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;

/**
 * Navigator node for routines.
 */

public interface Routines extends DatabaseObject {

} // interface Routines
