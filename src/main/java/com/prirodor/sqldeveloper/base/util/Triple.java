package com.prirodor.sqldeveloper.base.util;

/**
 * Three values compared by value, e.g. a compound map key.
 */

public class Triple {

	// --- Members.

	private final Object _first;

	private final Object _second;

	private final Object _third;

	// --- Constructors.

	public Triple(Object first, Object second, Object third) {

		_first = first;
		_second = second;
		_third = third;

	} // Triple ()

	// --- Methods.

	public boolean equals(Object object) {

		if (!(object instanceof Triple))
			return false;
		Triple other = (Triple) object;
		return Pair.equal(_first, other._first) && Pair.equal(_second, other._second)
				&& Pair.equal(_third, other._third);
	} // equals ()

	public int hashCode() {

		return 31 * (31 * Pair.hash(_first) + Pair.hash(_second)) + Pair.hash(_third);
	} // hashCode ()

} // class Triple
