package com.prirodor.sqldeveloper.base.generic;

/**
 * Identifier of a synonym: catalog id, schema id (both may be null) and name.
 */

public class GenericSynonymId extends GenericSchemaObjectId {

	// --- Constants.

	/** Kind of this id. */
	public static final GenericIdType ID_TYPE = new GenericIdType("synonym");

	// --- Constructors.

	public GenericSynonymId(GenericCatalogId catalogId, GenericSchemaId schemaId, String name) {

		super(catalogId, schemaId, name);
	} // GenericSynonymId ()

	// --- Methods.

	public String getSynonymName() {
		return getLocalName();
	} // getSynonymName ()

	public GenericIdType getIdType() {
		return ID_TYPE;
	} // getIdType ()

} // class GenericSynonymId
