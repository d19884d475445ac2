package com.prirodor.sqldeveloper.base.generic;

/**
 * Identifier of a constraint: catalog id, schema id (both may be null) and
 * constraint name.
 */

public abstract class GenericConstraintId extends GenericSchemaObjectId {

	// --- Constructors.

	protected GenericConstraintId(GenericCatalogId catalogId, GenericSchemaId schemaId, String constraintName) {

		super(catalogId, schemaId, constraintName);
	} // GenericConstraintId ()

	// --- Methods.

	public String getConstraintName() {
		return getLocalName();
	} // getConstraintName ()

} // class GenericConstraintId
