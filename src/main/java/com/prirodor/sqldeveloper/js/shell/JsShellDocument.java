/*
 * Text model for the shell that freezes everything before the command offset: inserts and removals
 * starting before it are silently dropped, so only the current command can change. The frame moves
 * the offset to the end after each prompt and reads the text after it as the command.
 */
package com.prirodor.sqldeveloper.js.shell;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

class JsShellDocument extends PlainDocument {
	private int _commandOffset = 0;

	public JsShellDocument() {
		super();
	}

	public int getCommandOffset() {
		return _commandOffset;
	}

	public void setCommandOffset(int offset) throws BadLocationException {
		// The end of the text is allowed, so an offset equal to the length marks an empty command.
		if ((offset < 0) || (offset > getLength())) {
			throw new BadLocationException("Offset out of range", offset);
		}
		_commandOffset = offset;
	}

	public void setCommandOffsetToEnd() {
		try {
			setCommandOffset(getLength());
		} catch (BadLocationException e) {
		}
	}

	public String getCommandText() {
		try {
			return getText(_commandOffset, getLength() - _commandOffset);
		} catch (BadLocationException e) {
			return "";
		}
	}

	public void clear() {
		try {
			// Calls the superclass directly, bypassing the guard below, so the frozen text can be
			// wiped as well.
			super.remove(0, getLength());
		} catch (BadLocationException e) {
		}
		_commandOffset = 0;
	}

	public void remove(int offset, int length) throws BadLocationException {
		// A removal starting before the offset is ignored whole, so backspace right after the
		// prompt does nothing.
		if (offset >= _commandOffset) {
			super.remove(offset, length);
		}
	}

	public void insertString(int offset, String string, AttributeSet attributes) throws BadLocationException {
		if (offset >= _commandOffset) {
			super.insertString(offset, string, attributes);
		}
	}

	public void appendString(String s) {
		try {
			insertString(getLength(), s, null);
		} catch (BadLocationException e) {
		}
	}

}
