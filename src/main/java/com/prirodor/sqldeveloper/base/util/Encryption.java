package com.prirodor.sqldeveloper.base.util;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;

/**
 * Reversible encoding of passwords kept in saved connections, so that they are not stored as
 * plain text. The UTF-8 bytes are mixed with a fixed key stream and written as hex digits. This
 * hides a password from a casual look; it is not a protection against someone who wants it.
 */

public class Encryption {

	// --- Members.

	private static final byte[] KEY = "prirodor-sqldeveloper".getBytes(StandardCharsets.US_ASCII);

	private static final char[] HEX = "0123456789abcdef".toCharArray();

	// --- Methods.

	/** Encodes the text; null gives null. */
	public String encode(String text) {

		if (text == null)
			return null;
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		StringBuffer buffer = new StringBuffer(bytes.length * 2);
		for (int i = 0; i < bytes.length; i++) {
			int b = (bytes[i] ^ mask(i)) & 0xff;
			buffer.append(HEX[b >> 4]).append(HEX[b & 0x0f]);
		}
		return buffer.toString();
	} // encode ()

	/**
	 * Decodes a text made by {@link #encode(String)}; null gives null.
	 *
	 * @throws ParseException if the text is not an encoded text
	 */
	public String decode(String text) throws ParseException {

		if (text == null)
			return null;
		if (text.length() % 2 != 0)
			throw new ParseException("odd length of encoded text", text.length());
		byte[] bytes = new byte[text.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			int high = Character.digit(text.charAt(2 * i), 16);
			int low = Character.digit(text.charAt(2 * i + 1), 16);
			if (high < 0)
				throw new ParseException("not a hex digit", 2 * i);
			if (low < 0)
				throw new ParseException("not a hex digit", 2 * i + 1);
			bytes[i] = (byte) (((high << 4) | low) ^ mask(i));
		}
		return new String(bytes, StandardCharsets.UTF_8);
	} // decode ()

	private static int mask(int index) {

		return (KEY[index % KEY.length] + 31 * index) & 0xff;
	} // mask ()

} // class Encryption
