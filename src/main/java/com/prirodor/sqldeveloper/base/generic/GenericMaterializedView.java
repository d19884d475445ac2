package com.prirodor.sqldeveloper.base.generic;

/**
 * Fetched description of a materialized view.
 */

public class GenericMaterializedView extends GenericDataSet {

	// --- Constructors.

	public GenericMaterializedView(GenericMaterializedViewId id, String remarks) {

		super(id, remarks);
	} // GenericMaterializedView ()

	// --- Methods.

	public GenericMaterializedViewId getMaterializedViewId() {
		return (GenericMaterializedViewId) getId();
	} // getMaterializedViewId ()

} // class GenericMaterializedView
