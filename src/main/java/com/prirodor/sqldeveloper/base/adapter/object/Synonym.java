package com.prirodor.sqldeveloper.base.adapter.object;

import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;
import com.prirodor.sqldeveloper.base.generic.GenericSynonym;

/**
 * Navigator node for synonym.
 */

public interface Synonym extends DatabaseObject {

	// --- Methods.

	GenericSynonym getSynonym();

} // interface Synonym
