package com.prirodor.sqldeveloper.base.adapter.object;

import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;

/**
 * Navigator node for tablespaces.
 */

public interface Tablespaces extends DatabaseObject {

} // interface Tablespaces
