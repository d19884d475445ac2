package com.prirodor.sqldeveloper.base.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.sql.Types;
import java.util.HashMap;
import java.util.Map;

/**
 * Names of the java.sql.Types constants ("VARCHAR", "INTEGER" ...).
 */

public final class TypeNames {

	// --- Members.

	private static final Map NAMES = new HashMap();

	static {
		Field[] fields = Types.class.getFields();
		for (int i = 0; i < fields.length; i++) {
			int modifiers = fields[i].getModifiers();
			if (Modifier.isStatic(modifiers) && fields[i].getType() == int.class) {
				try {
					NAMES.put(Integer.valueOf(fields[i].getInt(null)), fields[i].getName());
				} catch (IllegalAccessException e) {
					// public constants; cannot happen
				}
			}
		}
	}

	// --- Constructors.

	private TypeNames() {
	} // TypeNames ()

	// --- Methods.

	/** Returns the name of the java.sql.Types constant, or null for an unknown type. */
	public static String getName(int sqlType) {

		return (String) NAMES.get(Integer.valueOf(sqlType));
	} // getName ()

} // class TypeNames
