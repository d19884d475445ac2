package com.prirodor.sqldeveloper.base.generic;

/**
 * Identifier of a foreign key constraint.
 */

public class GenericForeignKeyConstraintId extends GenericConstraintId {

	// --- Constants.

	/** Kind of this id. */
	public static final GenericIdType ID_TYPE = new GenericIdType("foreignKeyConstraint");

	// --- Constructors.

	public GenericForeignKeyConstraintId(GenericCatalogId catalogId, GenericSchemaId schemaId,
			String constraintName) {

		super(catalogId, schemaId, constraintName);
	} // GenericForeignKeyConstraintId ()

	// --- Methods.

	public GenericIdType getIdType() {
		return ID_TYPE;
	} // getIdType ()

} // class GenericForeignKeyConstraintId
