package com.prirodor.sqldeveloper.base.generic;

/**
 * Identifier of a catalog (name only); made by {@link #valueOf(String)}.
 */

public class GenericCatalogId extends GenericNameId {

	// --- Constants.

	/** Kind of this id. */
	public static final GenericIdType ID_TYPE = new GenericIdType("catalog");

	// --- Factory.

	/**
	 * Returns the id of the given name, or null for a null name.
	 */
	public static GenericCatalogId valueOf(String name) {

		return name == null ? null : new GenericCatalogId(name);
	} // valueOf ()

	// --- Constructors.

	private GenericCatalogId(String name) {

		super(name);
	} // GenericCatalogId ()

	// --- Methods.

	public String getCatalogName() {
		return getLocalName();
	} // getCatalogName ()

	public GenericIdType getIdType() {
		return ID_TYPE;
	} // getIdType ()

} // class GenericCatalogId
