package com.prirodor.sqldeveloper.base.generic;

/**
 * Identifier of a schema (name only); made by {@link #valueOf(String)}.
 */

public class GenericSchemaId extends GenericId {

	// --- Constants.

	/** Kind of this id. */
	public static final GenericIdType ID_TYPE = new GenericIdType("schema");

	// --- Members.

	private final String _name;

	// --- Factory.

	/**
	 * Returns the id of the given name, or null for a null name.
	 */
	public static GenericSchemaId valueOf(String name) {

		return name == null ? null : new GenericSchemaId(name);
	} // valueOf ()

	// --- Constructors.

	private GenericSchemaId(String name) {

		_name = name;
	} // GenericSchemaId ()

	// --- Methods.

	public String getSchemaName() {
		return _name;
	} // getSchemaName ()

	public GenericIdType getIdType() {
		return ID_TYPE;
	} // getIdType ()

	public String getLocalName() {
		return _name;
	} // getLocalName ()

	protected Object[] getParts() {
		return new Object[] { _name };
	} // getParts ()

} // class GenericSchemaId
