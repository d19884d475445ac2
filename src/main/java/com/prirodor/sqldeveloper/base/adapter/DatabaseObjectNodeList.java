package com.prirodor.sqldeveloper.base.adapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Ordered list of tree nodes, the children returned by {@link DatabaseObjectFactory#createChildren}.
 */

public class DatabaseObjectNodeList {

	// --- Members.

	private final List _nodes;

	// --- Constructors.

	public DatabaseObjectNodeList() {

		_nodes = new ArrayList();

	} // DatabaseObjectNodeList ()

	// --- Methods.

	/** Appends a node holding the object. */
	public void add(DatabaseObject databaseObject) {
		_nodes.add(new DatabaseObjectNode(databaseObject));
	} // add ()

	/** Appends all nodes of the list. */
	public void addAll(DatabaseObjectNodeList list) {
		_nodes.addAll(list._nodes);
	} // addAll ()

	public int size() {
		return _nodes.size();
	} // size ()

	public DatabaseObjectNode getNode(int index) {
		return (DatabaseObjectNode) _nodes.get(index);
	} // getNode ()

} // class DatabaseObjectNodeList
