package com.prirodor.sqldeveloper.base.generic;

/**
 * Identifier of a catalog (name only); made by {@link #valueOf(String)}.
 */

public class GenericCatalogId extends GenericId {

	// --- Constants.

	/** Kind of this id. */
	public static final GenericIdType ID_TYPE = new GenericIdType("catalog");

	// --- Members.

	private final String _name;

	// --- Factory.

	/**
	 * Returns the id of the given name, or null for a null name.
	 */
	public static GenericCatalogId valueOf(String name) {

		return name == null ? null : new GenericCatalogId(name);
	} // valueOf ()

	// --- Constructors.

	private GenericCatalogId(String name) {

		_name = name;
	} // GenericCatalogId ()

	// --- Methods.

	public String getCatalogName() {
		return _name;
	} // getCatalogName ()

	public GenericIdType getIdType() {
		return ID_TYPE;
	} // getIdType ()

	public String getLocalName() {
		return _name;
	} // getLocalName ()

	protected Object[] getParts() {
		return new Object[] { _name };
	} // getParts ()

} // class GenericCatalogId
