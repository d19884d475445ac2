package com.prirodor.sqldeveloper.base.ui.editor;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits a SQL script into statements at each ';' outside quotes ('...', "...") and comments
 * (-- to end of line, /* to *&#47;), and at each line that holds only '/'. Pieces that hold only
 * blanks and comments are dropped.
 */
final class ScriptSplitter {

	// --- Constructors.

	private ScriptSplitter() {
	} // ScriptSplitter ()

	// --- Operations.

	/**
	 * Returns the statements of the script, trimmed and without their ';'.
	 */
	static List split(String script) {

		List statements = new ArrayList();
		int start = 0;
		boolean code = false;
		int length = script.length();
		for (int i = 0; i < length; i++) {
			char ch = script.charAt(i);
			char next = i + 1 < length ? script.charAt(i + 1) : 0;
			if (ch == '\'' || ch == '"') {
				// A doubled quote inside the literal closes and reopens it, which comes out the same.
				int end = script.indexOf(ch, i + 1);
				i = end < 0 ? length : end;
				code = true;
			} else if (ch == '-' && next == '-') {
				int end = script.indexOf('\n', i);
				i = end < 0 ? length : end;
			} else if (ch == '/' && next == '*') {
				int end = script.indexOf("*/", i + 2);
				i = end < 0 ? length : end + 1;
			} else if (ch == ';' || isSlashLine(script, i)) {
				if (code)
					statements.add(script.substring(start, i).trim());
				start = i + 1;
				code = false;
			} else if (!Character.isWhitespace(ch)) {
				code = true;
			}
		}
		if (code)
			statements.add(script.substring(start).trim());
		return statements;
	} // split ()

	/** Whether the '/' at the index stands alone on its line. */
	private static boolean isSlashLine(String script, int index) {

		int end = script.indexOf('\n', index);
		return script.charAt(index) == '/' && script.substring(script.lastIndexOf('\n', index) + 1, index).trim().length() == 0
				&& script.substring(index + 1, end < 0 ? script.length() : end).trim().length() == 0;
	} // isSlashLine ()

} // class ScriptSplitter
