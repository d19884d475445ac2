package com.prirodor.sqldeveloper.base.generic;

/**
 * Identifier of a primary key constraint.
 */

public class GenericPrimaryKeyConstraintId extends GenericConstraintId {

	// --- Constants.

	/** Kind of this id. */
	public static final GenericIdType ID_TYPE = new GenericIdType("primaryKeyConstraint");

	// --- Constructors.

	public GenericPrimaryKeyConstraintId(GenericCatalogId catalogId, GenericSchemaId schemaId,
			String constraintName) {

		super(catalogId, schemaId, constraintName);
	} // GenericPrimaryKeyConstraintId ()

	// --- Methods.

	public GenericIdType getIdType() {
		return ID_TYPE;
	} // getIdType ()

} // class GenericPrimaryKeyConstraintId
