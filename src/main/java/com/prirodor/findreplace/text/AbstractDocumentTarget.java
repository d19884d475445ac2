/*
 * Adapts a Swing Document to the character-level read, remove and insert operations that
 * AbstractCharacterTarget's find and replace logic is built on. Subclasses supply the document,
 * and each method calls getDocument() on every use, so a target whose document is swapped is
 * followed. A read at a bad location prints the trace and yields an empty string, while a failed
 * removal or insertion is rethrown as an unchecked IndexOutOfBoundsException.
 */
package com.prirodor.findreplace.text;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

/**
 * This provides an abstract implementation of targets that manipulate a document.
 */
public abstract class AbstractDocumentTarget extends AbstractCharacterTarget
{
	/**
	 * This gets the document.
	 *
	 * @return The document
	 */
	public abstract Document getDocument();
	
	/**
	 * @see AbstractCharacterTarget#getCharacters()
	 */
	protected CharSequence getCharacters()
	{
		// Reading the whole length from offset 0 gives the full text that matching runs over.
		return getCharacters(0,getDocument().getLength());
	}
	
	/**
	 * @see AbstractCharacterTarget#getCharacters(int,int)
	 */
	protected CharSequence getCharacters(int offset,int length)
	{
		try
		{
			return getDocument().getText(offset,length);
		}
		catch(BadLocationException exception)
		{
			exception.printStackTrace();
			// An empty result lets a replacement carry on instead of failing, at the cost of
			// inserting nothing for that group.
			return "";
		}
	}
	
	/**
	 * @see AbstractCharacterTarget#removeCharacters(int,int)
	 */
	protected void removeCharacters(int offset,int length)
	{
		try
		{
			getDocument().remove(offset,length);
		}
		catch(BadLocationException exception)
		{
			// The message of the BadLocationException is carried over so the failing offset stays
			// visible to the caller.
			throw new IndexOutOfBoundsException(exception.getMessage());
		}
	}
	
	/**
	 * @see AbstractCharacterTarget#insertCharacters(int,CharSequence)
	 */
	protected void insertCharacters(int offset,CharSequence characters)
	{
		try
		{
			getDocument().insertString(offset,characters.toString(),null);
		}
		catch(BadLocationException exception)
		{
			throw new IndexOutOfBoundsException(exception.getMessage());
		}
	}
}
