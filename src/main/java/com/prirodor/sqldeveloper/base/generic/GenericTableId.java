package com.prirodor.sqldeveloper.base.generic;

/**
 * Identifier of a table.
 */

public class GenericTableId extends GenericDataSetId {

	// --- Constants.

	/** Kind of this id. */
	public static final GenericIdType ID_TYPE = new GenericIdType("table");

	// --- Constructors.

	public GenericTableId(GenericCatalogId catalogId, GenericSchemaId schemaId, String name) {

		super(catalogId, schemaId, name);
	} // GenericTableId ()

	// --- Methods.

	public String getTableName() {
		return getDataSetName();
	} // getTableName ()

	public GenericIdType getIdType() {
		return ID_TYPE;
	} // getIdType ()

} // class GenericTableId
