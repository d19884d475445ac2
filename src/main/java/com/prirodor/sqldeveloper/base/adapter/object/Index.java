/*
 * Index node that exposes the id of its owning data set, the full index description and the index
 * id, through separate getters.
 */
package com.prirodor.sqldeveloper.base.adapter.object;

import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;
import com.prirodor.sqldeveloper.base.generic.GenericDataSetId;
import com.prirodor.sqldeveloper.base.generic.GenericIndex;
import com.prirodor.sqldeveloper.base.generic.GenericIndexId;

/**
 * Navigator node for index.
 */

public interface Index extends DatabaseObject {

	// --- Methods.

	GenericDataSetId getDataSetId();

	/**
	 * The full description, as opposed to the bare id below.
	 */
	GenericIndex getIndex();

	GenericIndexId getIndexId();

} // interface Index
