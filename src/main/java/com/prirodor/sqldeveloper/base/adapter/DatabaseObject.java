package com.prirodor.sqldeveloper.base.adapter;

import javax.swing.Icon;

/**
 * A node object of the navigator tree of an adapter. The flags tell the navigator how to show it.
 */

public interface DatabaseObject {

	// --- Methods.

	/** Returns the adapter the object belongs to. */
	Adapter getAdapter();

	/** Returns the plain name of the object, or null for nodes without one (folders). */
	String getObjectIdentifier();

	/** Returns the icon shown in the navigator, or null. */
	Icon getIcon();

	/** Returns true if the object has no children. */
	boolean isObjectLeaf();

	/** Returns false for objects the database marks as invalid. */
	boolean isObjectValid();

	/** Returns false for disabled objects (constraints, triggers ...). */
	boolean isObjectEnabled();

	/** Returns true for objects shown emphasized (current catalog, schema, user). */
	boolean isEmphasized();

} // interface DatabaseObject
