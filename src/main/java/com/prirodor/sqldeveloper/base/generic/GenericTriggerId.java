package com.prirodor.sqldeveloper.base.generic;

/**
 * Identifier of a trigger: catalog id, schema id (both may be null) and name.
 */

public class GenericTriggerId extends GenericId {

	// --- Constants.

	/** Kind of this id. */
	public static final GenericIdType ID_TYPE = new GenericIdType("trigger");

	// --- Members.

	private final GenericCatalogId _catalogId;
	private final GenericSchemaId _schemaId;
	private final String _name;

	// --- Constructors.

	public GenericTriggerId(GenericCatalogId catalogId, GenericSchemaId schemaId, String name) {

		_catalogId = catalogId;
		_schemaId = schemaId;
		_name = name;
	} // GenericTriggerId ()

	// --- Methods.

	public GenericCatalogId getCatalogId() {
		return _catalogId;
	} // getCatalogId ()

	public GenericSchemaId getSchemaId() {
		return _schemaId;
	} // getSchemaId ()

	public String getTriggerName() {
		return _name;
	} // getTriggerName ()

	public GenericIdType getIdType() {
		return ID_TYPE;
	} // getIdType ()

	public String getLocalName() {
		return _name;
	} // getLocalName ()

	protected Object[] getParts() {
		return new Object[] { _catalogId, _schemaId, _name };
	} // getParts ()

} // class GenericTriggerId
