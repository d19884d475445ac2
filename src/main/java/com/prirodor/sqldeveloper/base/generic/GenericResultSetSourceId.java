package com.prirodor.sqldeveloper.base.generic;

/**
 * Identifier of the source of a query result (the table a result column comes
 * from).
 */

public class GenericResultSetSourceId extends GenericDataSetId {

	// --- Constants.

	/** Kind of this id. */
	public static final GenericIdType ID_TYPE = new GenericIdType("resultSetSource");

	// --- Constructors.

	public GenericResultSetSourceId(GenericCatalogId catalogId, GenericSchemaId schemaId, String name) {

		super(catalogId, schemaId, name);
	} // GenericResultSetSourceId ()

	// --- Methods.

	public GenericIdType getIdType() {
		return ID_TYPE;
	} // getIdType ()

} // class GenericResultSetSourceId
