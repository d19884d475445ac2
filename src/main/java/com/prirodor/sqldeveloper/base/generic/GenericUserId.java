package com.prirodor.sqldeveloper.base.generic;

/**
 * Identifier of a user (name only); made by {@link #valueOf(String)}.
 */

public class GenericUserId extends GenericId {

	// --- Constants.

	/** Kind of this id. */
	public static final GenericIdType ID_TYPE = new GenericIdType("user");

	// --- Members.

	private final String _name;

	// --- Factory.

	/**
	 * Returns the id of the given name, or null for a null name.
	 */
	public static GenericUserId valueOf(String name) {

		return name == null ? null : new GenericUserId(name);
	} // valueOf ()

	// --- Constructors.

	private GenericUserId(String name) {

		_name = name;
	} // GenericUserId ()

	// --- Methods.

	public String getUserName() {
		return _name;
	} // getUserName ()

	public GenericIdType getIdType() {
		return ID_TYPE;
	} // getIdType ()

	public String getLocalName() {
		return _name;
	} // getLocalName ()

	protected Object[] getParts() {
		return new Object[] { _name };
	} // getParts ()

} // class GenericUserId
