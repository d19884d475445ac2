package com.prirodor.sqldeveloper.base.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits one line of comma separated values into its fields. A field may be enclosed in quote
 * characters; inside quotes the separator is ordinary text and a doubled quote stands for one
 * quote. Blanks around unquoted fields and around quoted fields are dropped.
 */

public class CSVTokenizer {

	// --- Members.

	private final char _separator;

	private final char _quote;

	// --- Constructors.

	/**
	 * @param separator field separator, e.g. ','
	 * @param quote     quote character, e.g. '"'
	 */
	public CSVTokenizer(char separator, char quote) {

		_separator = separator;
		_quote = quote;

	} // CSVTokenizer ()

	// --- Methods.

	/**
	 * Returns the fields of the line; null or an empty line gives no fields.
	 */
	public String[] tokenize(String line) {

		List fields = new ArrayList();
		if (line == null || line.trim().length() == 0)
			return new String[0];
		StringBuffer field = new StringBuffer();
		boolean inQuotes = false;
		boolean quoted = false;
		int length = line.length();
		for (int i = 0; i < length; i++) {
			char c = line.charAt(i);
			if (inQuotes) {
				if (c == _quote) {
					if (i + 1 < length && line.charAt(i + 1) == _quote) {
						field.append(c);
						i++;
					} else
						inQuotes = false;
				} else
					field.append(c);
			} else if (c == _separator) {
				fields.add(quoted ? field.toString() : field.toString().trim());
				field.setLength(0);
				quoted = false;
			} else if (c == _quote && field.toString().trim().length() == 0) {
				field.setLength(0);
				inQuotes = true;
				quoted = true;
			} else if (!(quoted && Character.isWhitespace(c)))
				field.append(c);
		}
		fields.add(quoted ? field.toString() : field.toString().trim());
		return (String[]) fields.toArray(new String[fields.size()]);
	} // tokenize ()

} // class CSVTokenizer
