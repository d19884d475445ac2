package com.prirodor.sqldeveloper.base.generic;

/**
 * Identifier of a check constraint.
 */

public class GenericCheckConstraintId extends GenericConstraintId {

	// --- Constants.

	/** Kind of this id. */
	public static final GenericIdType ID_TYPE = new GenericIdType("checkConstraint");

	// --- Constructors.

	public GenericCheckConstraintId(GenericCatalogId catalogId, GenericSchemaId schemaId,
			String constraintName) {

		super(catalogId, schemaId, constraintName);
	} // GenericCheckConstraintId ()

	// --- Methods.

	public GenericIdType getIdType() {
		return ID_TYPE;
	} // getIdType ()

} // class GenericCheckConstraintId
