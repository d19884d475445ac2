package com.prirodor.sqldeveloper.base.generic;

/**
 * Identifier of a sequence: catalog id, schema id (both may be null) and name.
 */

public class GenericSequenceId extends GenericSchemaObjectId {

	// --- Constants.

	/** Kind of this id. */
	public static final GenericIdType ID_TYPE = new GenericIdType("sequence");

	// --- Constructors.

	public GenericSequenceId(GenericCatalogId catalogId, GenericSchemaId schemaId, String name) {

		super(catalogId, schemaId, name);
	} // GenericSequenceId ()

	// --- Methods.

	public String getSequenceName() {
		return getLocalName();
	} // getSequenceName ()

	public GenericIdType getIdType() {
		return ID_TYPE;
	} // getIdType ()

} // class GenericSequenceId
