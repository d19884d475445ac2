package com.prirodor.findreplace.text;

import com.prirodor.findreplace.Expression;
import com.prirodor.findreplace.Operation;

/**
 * This is an expression that encapsulates the necessary parameters for matching and operating on
 * an arbitrary character sequence.
 */
public class TextExpression implements Expression
{
	private final Operation _operation;
	private final String _findText;
	private final String _replaceText;
	private final boolean _caseSensitive;
	private final boolean _wholeWord;
	private final boolean _regularExpression;
	
	/**
	 * @param operation The operation
	 * @param findText The find text
	 * @param replaceText The replacement text
	 * @param caseSensitive The case sensitive flag
	 * @param wholeWord The whole word flag
	 * @param regularExpression The regular expression flag
	 */
	public TextExpression(Operation operation,String findText,String replaceText,
		boolean caseSensitive,boolean wholeWord,boolean regularExpression)
	{
		_operation=operation;
		_findText=findText;
		_replaceText=replaceText;
		_caseSensitive=caseSensitive;
		_wholeWord=wholeWord;
		_regularExpression=regularExpression;
	}
	
	/**
	 * This gets the operation.
	 *
	 * @return The operation
	 */
	public Operation getOperation()
	{
		return _operation;
	}
	
	/**
	 * This gets the find text.
	 *
	 * @return The find text
	 */
	public String getFindText()
	{
		return _findText;
	}
	
	/**
	 * This gets the replacement text or null if this is not a replace operation.
	 *
	 * @return The replacement text or null, if applicable
	 */
	public String getReplaceText()
	{
		return _replaceText;
	}
	
	/**
	 * This determines whether the matching should be case-sensitive.
	 *
	 * @return True, if matching should be case-sensitive
	 */
	public boolean isCaseSensitive()
	{
		return _caseSensitive;
	}
	
	/**
	 * This determines whether only whole words should be matched.  A "whole word" is a word that is 
	 * surrounded by non-letter-or-digit characters.
	 *
	 * @return True, if only whole words should be matched
	 */
	public boolean isWholeWord()
	{
		return _wholeWord;
	}
	
	/**
	 * This determines whether the find text should be treated as a regular expression.  Java regular
	 * expressions are used.  See the Pattern class documentation for more details.  All groups are
	 * numbered from left to right in the pattern, so if there are two sets of parentheses in the find
	 * pattern, <code>\1</code> in the pattern refers to the first group, and <code>\2</code> refers
	 * to the second group.  To insert a '\' character into the replacement text, it must be escaped
	 * with the <code>\\</code> syntax.
	 *
	 * @return True, if the find text should be treated as a regular expression
	 */
	public boolean isRegularExpression()
	{
		return _regularExpression;
	}
	
	/**
	 * @see java.lang.Object#toString() 
	 */
	public String toString()
	{
		return new StringBuffer().
			append(getClass().getName()).append("[").
			append("operation=").append(getOperation()).append(",").
			append("findText=").append(getFindText()).append(",").
			append("replaceText=").append(getReplaceText()).append(",").
			append("caseSensitive=").append(isCaseSensitive()).append(",").
			append("wholeWord=").append(isWholeWord()).append(",").
			append("regularExpression=").append(isRegularExpression()).append("]").
			toString();
	}
}
