package com.prirodor.sqldeveloper.base.generic;

/**
 * Identifier of a constraint of another kind.
 */

public class GenericOtherConstraintId extends GenericConstraintId {

	// --- Constants.

	/** Kind of this id. */
	public static final GenericIdType ID_TYPE = new GenericIdType("otherConstraint");

	// --- Constructors.

	public GenericOtherConstraintId(GenericCatalogId catalogId, GenericSchemaId schemaId,
			String constraintName) {

		super(catalogId, schemaId, constraintName);
	} // GenericOtherConstraintId ()

	// --- Methods.

	public GenericIdType getIdType() {
		return ID_TYPE;
	} // getIdType ()

} // class GenericOtherConstraintId
