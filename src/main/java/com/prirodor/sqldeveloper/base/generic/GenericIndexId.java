package com.prirodor.sqldeveloper.base.generic;

/**
 * Identifier of an index: catalog id, schema id (both may be null) and name.
 */

public class GenericIndexId extends GenericSchemaObjectId {

	// --- Constants.

	/** Kind of this id. */
	public static final GenericIdType ID_TYPE = new GenericIdType("index");

	// --- Constructors.

	public GenericIndexId(GenericCatalogId catalogId, GenericSchemaId schemaId, String name) {

		super(catalogId, schemaId, name);
	} // GenericIndexId ()

	// --- Methods.

	public String getIndexName() {
		return getLocalName();
	} // getIndexName ()

	public GenericIdType getIdType() {
		return ID_TYPE;
	} // getIdType ()

} // class GenericIndexId
