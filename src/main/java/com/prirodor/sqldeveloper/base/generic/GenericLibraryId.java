package com.prirodor.sqldeveloper.base.generic;

/**
 * Identifier of a library: catalog id, schema id (both may be null) and name.
 */

public class GenericLibraryId extends GenericSchemaObjectId {

	// --- Constants.

	/** Kind of this id. */
	public static final GenericIdType ID_TYPE = new GenericIdType("library");

	// --- Constructors.

	public GenericLibraryId(GenericCatalogId catalogId, GenericSchemaId schemaId, String name) {

		super(catalogId, schemaId, name);
	} // GenericLibraryId ()

	// --- Methods.

	public String getLibraryName() {
		return getLocalName();
	} // getLibraryName ()

	public GenericIdType getIdType() {
		return ID_TYPE;
	} // getIdType ()

} // class GenericLibraryId
