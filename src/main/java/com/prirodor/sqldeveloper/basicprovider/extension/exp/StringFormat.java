/*
 * Holds a single trim flag and applies it in format, which returns the value trimmed only when the
 * flag is set and the value is non-null; getInstance creates each instance.
 */
package com.prirodor.sqldeveloper.basicprovider.extension.exp;

public class StringFormat {
	private boolean _trimmed = false;

	protected StringFormat() {
	}

	public static StringFormat getInstance() {
		return new StringFormat();
	}

	public boolean isTrimmed() {
		return _trimmed;
	}

	public void setTrimmed(final boolean trimmed) {
		this._trimmed = trimmed;
	}

	public String format(final String value) {
		if (value != null && this._trimmed) {
			return value.trim();
		} else {
			return value;
		}
	}
}
