package com.prirodor.sqldeveloper.oracleprovider.connector;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Reads the net services of a tnsnames.ora file: entries <code>alias[, alias...] = (...)</code>
 * whose parenthesized definition may span several lines, and <code>#</code> comments.
 */
class TnsNamesParser {

	/** The file is not a valid tnsnames.ora. */
	public static class TNSNamesFormatException extends Exception {

		public TNSNamesFormatException(String message) {
			super(message);
		} // TNSNamesFormatException ()

	} // TNSNamesFormatException

	private final List entries = new ArrayList();

	// --- Methods.

	/**
	 * Reads the entries of the file.
	 * @param fileName the tnsnames.ora file
	 * @throws TNSNamesFormatException if the file's text is not a list of net services
	 * @throws IOException if the file can't be read (FileNotFoundException if it is missing)
	 */
	public void read(String fileName) throws TNSNamesFormatException, IOException {

		StringBuffer text = new StringBuffer();
		BufferedReader reader = new BufferedReader(new FileReader(fileName));
		try {
			for (String line = reader.readLine(); line != null; line = reader.readLine()) {
				int comment = line.indexOf('#');
				text.append(comment < 0 ? line : line.substring(0, comment)).append('\n');
			}
		} finally {
			reader.close();
		}
		int lineNumber = 1;
		int position = 0;
		int length = text.length();
		while (true) {
			// the aliases up to '='
			int start = position;
			while (position < length && text.charAt(position) != '=') {
				char c = text.charAt(position++);
				if (c == '\n')
					lineNumber++;
				else if (c == '(' || c == ')')
					throw new TNSNamesFormatException(fileName + ", line " + lineNumber + ": '" + c + "' before '='");
			}
			String aliases = text.substring(start, position).trim();
			if (position >= length) {
				if (aliases.length() > 0)
					throw new TNSNamesFormatException(fileName + ", line " + lineNumber + ": '=' expected after " + aliases);
				break;
			}
			if (aliases.length() == 0)
				throw new TNSNamesFormatException(fileName + ", line " + lineNumber + ": net service name expected");
			position++;
			// the definition: balanced parentheses
			while (position < length && Character.isWhitespace(text.charAt(position)))
				if (text.charAt(position++) == '\n')
					lineNumber++;
			if (position >= length || text.charAt(position) != '(')
				throw new TNSNamesFormatException(fileName + ", line " + lineNumber + ": '(' expected after " + aliases + " =");
			start = position;
			int depth = 0;
			do {
				if (position >= length)
					throw new TNSNamesFormatException(fileName + ", line " + lineNumber + ": ')' missing in " + aliases);
				char c = text.charAt(position++);
				if (c == '(')
					depth++;
				else if (c == ')')
					depth--;
				else if (c == '\n')
					lineNumber++;
			} while (depth > 0);
			String definition = text.substring(start, position).replaceAll("\\s*([()=])\\s*", "$1").replaceAll("\\s+", " ");
			String[] names = aliases.split(",");
			for (int i = 0; i < names.length; i++) {
				String name = names[i].trim();
				if (name.length() == 0 || name.indexOf(' ') >= 0 || name.indexOf('\t') >= 0 || name.indexOf('\n') >= 0)
					throw new TNSNamesFormatException(fileName + ", line " + lineNumber + ": bad net service name '" + name + "'");
				entries.add(new NetServiceEntry(name, definition));
			}
		}
	} // read ()

	/** Iterates the NetServiceEntry objects read, in the file's order. */
	public Iterator iterator() {
		return entries.iterator();
	} // iterator ()

} // TnsNamesParser
