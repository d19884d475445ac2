package com.prirodor.sqldeveloper.base.generic;

/**
 * Identifier of a constraint: catalog id, schema id (both may be null) and
 * constraint name.
 */

public abstract class GenericConstraintId extends GenericId {

	// --- Members.

	private final GenericCatalogId _catalogId;
	private final GenericSchemaId _schemaId;
	private final String _constraintName;

	// --- Constructors.

	protected GenericConstraintId(GenericCatalogId catalogId, GenericSchemaId schemaId, String constraintName) {

		_catalogId = catalogId;
		_schemaId = schemaId;
		_constraintName = constraintName;
	} // GenericConstraintId ()

	// --- Methods.

	public GenericCatalogId getCatalogId() {
		return _catalogId;
	} // getCatalogId ()

	public GenericSchemaId getSchemaId() {
		return _schemaId;
	} // getSchemaId ()

	public String getConstraintName() {
		return _constraintName;
	} // getConstraintName ()

	public String getLocalName() {
		return _constraintName;
	} // getLocalName ()

	protected Object[] getParts() {
		return new Object[] { _catalogId, _schemaId, _constraintName };
	} // getParts ()

} // class GenericConstraintId
