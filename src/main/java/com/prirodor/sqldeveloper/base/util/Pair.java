package com.prirodor.sqldeveloper.base.util;

/**
 * Two values compared by value, e.g. a compound map key.
 */

public class Pair {

	// --- Members.

	private final Object _first;

	private final Object _second;

	// --- Constructors.

	public Pair(Object first, Object second) {

		_first = first;
		_second = second;

	} // Pair ()

	// --- Methods.

	public boolean equals(Object object) {

		if (!(object instanceof Pair))
			return false;
		Pair other = (Pair) object;
		return equal(_first, other._first) && equal(_second, other._second);
	} // equals ()

	public int hashCode() {

		return 31 * hash(_first) + hash(_second);
	} // hashCode ()

	static boolean equal(Object a, Object b) {

		return a == null ? b == null : a.equals(b);
	} // equal ()

	static int hash(Object o) {

		return o == null ? 0 : o.hashCode();
	} // hash ()

} // class Pair
