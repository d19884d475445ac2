package com.prirodor.sqldeveloper.base.adapter;

import java.util.Locale;

/**
 * A keyword of a SQL dialect with its category: 0 standard, 1 extension, 2 operator, 3 numeric
 * function, 4 string function, 5 system function, 6 time/date function. Two keywords are equal
 * when their names are equal ignoring case, so a set keeps the category added first.
 */

public class SQLKeyword {

	// --- Members.

	private final int _type;
	private final String _name;

	// --- Constructors.

	/** @param remark not kept: the program reads none */
	public SQLKeyword(int type, String name, String remark) {

		_type = type;
		_name = name;

	} // SQLKeyword ()

	// --- Methods.

	public int getType() {
		return _type;
	} // getType ()

	public String getName() {
		return _name;
	} // getName ()

	public boolean equals(Object object) {

		if (!(object instanceof SQLKeyword)) {
			return false;
		}
		return _name.equalsIgnoreCase(((SQLKeyword) object)._name);

	} // equals ()

	public int hashCode() {
		return _name.toUpperCase(Locale.ROOT).hashCode();
	} // hashCode ()

} // class SQLKeyword
