package com.prirodor.sqldeveloper.base.generic;

/**
 * Identifier of a schema (name only); made by {@link #valueOf(String)}.
 */

public class GenericSchemaId extends GenericNameId {

	// --- Constants.

	/** Kind of this id. */
	public static final GenericIdType ID_TYPE = new GenericIdType("schema");

	// --- Factory.

	/**
	 * Returns the id of the given name, or null for a null name.
	 */
	public static GenericSchemaId valueOf(String name) {

		return name == null ? null : new GenericSchemaId(name);
	} // valueOf ()

	// --- Constructors.

	private GenericSchemaId(String name) {

		super(name);
	} // GenericSchemaId ()

	// --- Methods.

	public String getSchemaName() {
		return getLocalName();
	} // getSchemaName ()

	public GenericIdType getIdType() {
		return ID_TYPE;
	} // getIdType ()

} // class GenericSchemaId
