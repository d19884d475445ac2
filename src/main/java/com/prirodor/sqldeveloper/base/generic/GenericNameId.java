package com.prirodor.sqldeveloper.base.generic;

/**
 * Identifier made of a name alone (catalog, schema, user).
 */

public abstract class GenericNameId extends GenericId {

	// --- Members.

	private final String _name;

	// --- Constructors.

	protected GenericNameId(String name) {

		_name = name;
	} // GenericNameId ()

	// --- Methods.

	public String getLocalName() {
		return _name;
	} // getLocalName ()

	protected Object[] getParts() {
		return new Object[] { _name };
	} // getParts ()

} // class GenericNameId
