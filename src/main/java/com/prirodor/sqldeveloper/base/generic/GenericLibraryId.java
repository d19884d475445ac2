package com.prirodor.sqldeveloper.base.generic;

/**
 * Identifier of a library: catalog id, schema id (both may be null) and name.
 */

public class GenericLibraryId extends GenericId {

	// --- Constants.

	/** Kind of this id. */
	public static final GenericIdType ID_TYPE = new GenericIdType("library");

	// --- Members.

	private final GenericCatalogId _catalogId;
	private final GenericSchemaId _schemaId;
	private final String _name;

	// --- Constructors.

	public GenericLibraryId(GenericCatalogId catalogId, GenericSchemaId schemaId, String name) {

		_catalogId = catalogId;
		_schemaId = schemaId;
		_name = name;
	} // GenericLibraryId ()

	// --- Methods.

	public GenericCatalogId getCatalogId() {
		return _catalogId;
	} // getCatalogId ()

	public GenericSchemaId getSchemaId() {
		return _schemaId;
	} // getSchemaId ()

	public String getLibraryName() {
		return _name;
	} // getLibraryName ()

	public GenericIdType getIdType() {
		return ID_TYPE;
	} // getIdType ()

	public String getLocalName() {
		return _name;
	} // getLocalName ()

	protected Object[] getParts() {
		return new Object[] { _catalogId, _schemaId, _name };
	} // getParts ()

} // class GenericLibraryId
