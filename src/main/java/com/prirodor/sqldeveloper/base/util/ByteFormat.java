package com.prirodor.sqldeveloper.base.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Formats byte counts for people: "512 bytes", "1.5 KB", "20.3 MB", "4 GB" ... (binary units,
 * at most one decimal).
 */

public final class ByteFormat {

	// --- Members.

	private static final String[] UNITS = { "KB", "MB", "GB", "TB", "PB", "EB" };

	private static final BigDecimal KILO = BigDecimal.valueOf(1024);

	// --- Constructors.

	private ByteFormat() {
	} // ByteFormat ()

	// --- Methods.

	/** Formats a byte count. */
	public static String format(long bytes) {

		return format(BigDecimal.valueOf(bytes));
	} // format ()

	/** Formats a byte count; null gives null. */
	public static String format(BigDecimal bytes) {

		if (bytes == null)
			return null;
		if (bytes.abs().compareTo(KILO) < 0)
			return bytes.toBigInteger() + " bytes";
		BigDecimal value = bytes;
		int unit = -1;
		while (value.abs().compareTo(KILO) >= 0 && unit < UNITS.length - 1) {
			value = value.divide(KILO);
			unit++;
		}
		DecimalFormat format = new DecimalFormat("0.#", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
		return format.format(value) + " " + UNITS[unit];
	} // format ()

} // class ByteFormat
