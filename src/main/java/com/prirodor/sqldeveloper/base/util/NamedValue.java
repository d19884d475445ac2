package com.prirodor.sqldeveloper.base.util;

/**
 * A value with a display name, e.g. an item of a combo box. The nested classes decide what the
 * item shows: {@link NameDisplay} its name, {@link ValueDisplay} its value.
 */

public abstract class NamedValue {

	// --- Members.

	private final String _name;

	private final Object _value;

	// --- Constructors.

	protected NamedValue(String name, Object value) {

		_name = name;
		_value = value;

	} // NamedValue ()

	// --- Methods.

	public String getName() {

		return _name;
	} // getName ()

	public Object getValue() {

		return _value;
	} // getValue ()

	/** Returns the value as text, or null if there is no value. */
	public String getStringValue() {

		return _value != null ? _value.toString() : null;
	} // getStringValue ()

	// --- Nested classes.

	/** A named value that shows its name. */
	public static class NameDisplay extends NamedValue {

		public NameDisplay(String name, Object value) {
			super(name, value);
		}

		public String toString() {
			return getName();
		}

	} // class NameDisplay

	/** A named value that shows its value (e.g. in an editable combo box). */
	public static class ValueDisplay extends NamedValue {

		public ValueDisplay(String name, Object value) {
			super(name, value);
		}

		public String toString() {
			return getStringValue();
		}

	} // class ValueDisplay

} // class NamedValue
