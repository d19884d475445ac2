package com.prirodor.sqldeveloper.base.generic;

/**
 * Fetched description of a table.
 */

public class GenericTable extends GenericDataSet {

	// --- Constructors.

	public GenericTable(GenericTableId id, String remarks) {

		super(id, remarks);
	} // GenericTable ()

	// --- Methods.

	public GenericTableId getTableId() {
		return (GenericTableId) getId();
	} // getTableId ()

} // class GenericTable
