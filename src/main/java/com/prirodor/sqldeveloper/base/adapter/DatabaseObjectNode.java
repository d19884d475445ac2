package com.prirodor.sqldeveloper.base.adapter;

/**
 * A tree node: a database object and the list of its children built in advance (often empty).
 */

public class DatabaseObjectNode extends DatabaseObjectNodeList {

	// --- Members.

	private final DatabaseObject _databaseObject;

	// --- Constructors.

	public DatabaseObjectNode(DatabaseObject databaseObject) {

		_databaseObject = databaseObject;

	} // DatabaseObjectNode ()

	// --- Methods.

	public DatabaseObject getDatabaseObject() {
		return _databaseObject;
	} // getDatabaseObject ()

	/** Returns true if no children were built in advance. */
	public boolean isEmpty() {
		return size() == 0;
	} // isEmpty ()

} // class DatabaseObjectNode
