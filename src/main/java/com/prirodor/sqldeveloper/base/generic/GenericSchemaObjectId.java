package com.prirodor.sqldeveloper.base.generic;

/**
 * Identifier of an object that lies in a schema: catalog id, schema id (both
 * may be null) and name.
 */

public abstract class GenericSchemaObjectId extends GenericId {

	// --- Members.

	private final GenericCatalogId _catalogId;
	private final GenericSchemaId _schemaId;
	private final String _name;

	// --- Constructors.

	protected GenericSchemaObjectId(GenericCatalogId catalogId, GenericSchemaId schemaId, String name) {

		_catalogId = catalogId;
		_schemaId = schemaId;
		_name = name;
	} // GenericSchemaObjectId ()

	// --- Methods.

	public GenericCatalogId getCatalogId() {
		return _catalogId;
	} // getCatalogId ()

	public GenericSchemaId getSchemaId() {
		return _schemaId;
	} // getSchemaId ()

	public String getLocalName() {
		return _name;
	} // getLocalName ()

	protected Object[] getParts() {
		return new Object[] { _catalogId, _schemaId, _name };
	} // getParts ()

} // class GenericSchemaObjectId
