package com.prirodor.sqldeveloper.base.generic;

/**
 * Identifier of a trigger: catalog id, schema id (both may be null) and name.
 */

public class GenericTriggerId extends GenericSchemaObjectId {

	// --- Constants.

	/** Kind of this id. */
	public static final GenericIdType ID_TYPE = new GenericIdType("trigger");

	// --- Constructors.

	public GenericTriggerId(GenericCatalogId catalogId, GenericSchemaId schemaId, String name) {

		super(catalogId, schemaId, name);
	} // GenericTriggerId ()

	// --- Methods.

	public String getTriggerName() {
		return getLocalName();
	} // getTriggerName ()

	public GenericIdType getIdType() {
		return ID_TYPE;
	} // getIdType ()

} // class GenericTriggerId
