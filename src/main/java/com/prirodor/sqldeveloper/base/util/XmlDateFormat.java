package com.prirodor.sqldeveloper.base.util;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Dates in XML attributes, in the ISO 8601 form of xsd:dateTime, e.g.
 * "2024-05-01T13:45:10.250+02:00". Parsing also takes the forms without milliseconds, with "Z",
 * and without a time zone (local time).
 */

public final class XmlDateFormat {

	// --- Members.

	private static final String FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSXXX";

	private static final String[] PARSE_FORMATS = { FORMAT, "yyyy-MM-dd'T'HH:mm:ssXXX",
			"yyyy-MM-dd'T'HH:mm:ss.SSS", "yyyy-MM-dd'T'HH:mm:ss" };

	// --- Constructors.

	private XmlDateFormat() {
	} // XmlDateFormat ()

	// --- Methods.

	/** Formats the date. */
	public static String format(Date date) {

		return new SimpleDateFormat(FORMAT).format(date);
	} // format ()

	/**
	 * Parses a date.
	 *
	 * @throws ParseException if the text is no date in one of the accepted forms
	 */
	public static Date parse(String text) throws ParseException {

		if (text != null) {
			String s = text.trim();
			for (int i = 0; i < PARSE_FORMATS.length; i++) {
				SimpleDateFormat format = new SimpleDateFormat(PARSE_FORMATS[i]);
				format.setLenient(false);
				ParsePosition position = new ParsePosition(0);
				Date date = format.parse(s, position);
				if (date != null && position.getIndex() == s.length())
					return date;
			}
		}
		throw new ParseException("illegal date '" + text + "'", 0);
	} // parse ()

} // class XmlDateFormat
