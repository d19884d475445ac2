package com.prirodor.sqldeveloper.base.util;

import java.text.ParseException;

/**
 * A version number "major.minor".
 */

public class VersionNumber {

	// --- Members.

	private final int _major;

	private final int _minor;

	// --- Constructors.

	public VersionNumber(int major, int minor) {

		_major = major;
		_minor = minor;

	} // VersionNumber ()

	// --- Methods.

	/**
	 * Parses "major.minor" (a lone "major" means minor 0).
	 *
	 * @throws ParseException if the text is not a version number
	 */
	public static VersionNumber parseVersionNumber(String text) throws ParseException {

		if (text == null)
			throw new ParseException("no version number", 0);
		String s = text.trim();
		int dot = s.indexOf('.');
		try {
			if (dot < 0)
				return new VersionNumber(parsePart(s), 0);
			return new VersionNumber(parsePart(s.substring(0, dot)), parsePart(s.substring(dot + 1)));
		} catch (NumberFormatException e) {
			throw new ParseException("illegal version number '" + text + "'", dot < 0 ? 0 : dot);
		}
	} // parseVersionNumber ()

	private static int parsePart(String part) {

		int value = Integer.parseInt(part);
		if (value < 0 || part.startsWith("+"))
			throw new NumberFormatException(part);
		return value;
	} // parsePart ()

	/** Returns true if this version is lower than the other. */
	public boolean lessThan(VersionNumber other) {

		return _major < other._major || (_major == other._major && _minor < other._minor);
	} // lessThan ()

	public String toString() {

		return _major + "." + _minor;
	} // toString ()

} // class VersionNumber
