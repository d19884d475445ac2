package com.prirodor.sqldeveloper.base.generic;

/**
 * Identifier of a unique key constraint.
 */

public class GenericUniqueKeyConstraintId extends GenericConstraintId {

	// --- Constants.

	/** Kind of this id. */
	public static final GenericIdType ID_TYPE = new GenericIdType("uniqueKeyConstraint");

	// --- Constructors.

	public GenericUniqueKeyConstraintId(GenericCatalogId catalogId, GenericSchemaId schemaId,
			String constraintName) {

		super(catalogId, schemaId, constraintName);
	} // GenericUniqueKeyConstraintId ()

	// --- Methods.

	public GenericIdType getIdType() {
		return ID_TYPE;
	} // getIdType ()

} // class GenericUniqueKeyConstraintId
