package com.prirodor.sqldeveloper.base.generic;

/**
 * Fetched description of a row source (table, view ...).
 */

public abstract class GenericDataSet extends GenericObject {

	// --- Constructors.

	/** @param remarks not kept: the program reads none */
	protected GenericDataSet(GenericDataSetId dataSetId, String remarks) {

		super(dataSetId);
	} // GenericDataSet ()

	// --- Methods.

	public GenericDataSetId getDataSetId() {
		return (GenericDataSetId) getId();
	} // getDataSetId ()

} // class GenericDataSet
