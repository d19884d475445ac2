package com.prirodor.sqldeveloper.base.generic;

import java.util.Arrays;

/**
 * Identifier of a database object: a value object, equal to another id of the
 * same class with equal parts.
 */

public abstract class GenericId {

	// --- Methods.

	/**
	 * Returns the kind of this id.
	 */
	public abstract GenericIdType getIdType();

	/**
	 * Returns the unqualified name of the object.
	 */
	public abstract String getLocalName();

	/**
	 * Returns the parts that make up this id (for equals and hashCode).
	 */
	protected abstract Object[] getParts();

	public boolean equals(Object object) {

		return object != null && object.getClass() == getClass()
				&& Arrays.equals(getParts(), ((GenericId) object).getParts());
	} // equals ()

	public int hashCode() {
		return Arrays.hashCode(getParts());
	} // hashCode ()

	public String toString() {
		return getIdType() + " " + Arrays.asList(getParts());
	} // toString ()

} // class GenericId
