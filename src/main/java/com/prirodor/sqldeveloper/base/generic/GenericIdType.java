package com.prirodor.sqldeveloper.base.generic;

/**
 * Kind of a generic id (catalog, schema, table, view ...); one instance per
 * kind, held in the static ID_TYPE of each id class.
 */

public final class GenericIdType {

	// --- Members.

	private final String _name;

	// --- Constructors.

	GenericIdType(String name) {

		_name = name;
	} // GenericIdType ()

	// --- Methods.

	public String toString() {
		return _name;
	} // toString ()

} // class GenericIdType
