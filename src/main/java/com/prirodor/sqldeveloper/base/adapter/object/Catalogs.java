package com.prirodor.sqldeveloper.base.adapter.object;

import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;

/**
 * Navigator node for catalogs.
 */

public interface Catalogs extends DatabaseObject {

} // interface Catalogs
