package com.prirodor.sqldeveloper.base.generic;

/**
 * Identifier of a user (name only); made by {@link #valueOf(String)}.
 */

public class GenericUserId extends GenericNameId {

	// --- Constants.

	/** Kind of this id. */
	public static final GenericIdType ID_TYPE = new GenericIdType("user");

	// --- Factory.

	/**
	 * Returns the id of the given name, or null for a null name.
	 */
	public static GenericUserId valueOf(String name) {

		return name == null ? null : new GenericUserId(name);
	} // valueOf ()

	// --- Constructors.

	private GenericUserId(String name) {

		super(name);
	} // GenericUserId ()

	// --- Methods.

	public String getUserName() {
		return getLocalName();
	} // getUserName ()

	public GenericIdType getIdType() {
		return ID_TYPE;
	} // getIdType ()

} // class GenericUserId
