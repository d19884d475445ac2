package com.prirodor.findreplace.text;

import com.prirodor.findreplace.Match;

/**
 * This encapsulates matches in character sequences.
 */
public class TextMatch extends TextPosition implements Match
{
	private final int _length;
	private final TextGroup[] _groups;
	
	/**
	 * @param offset The offset
	 * @param length The length
	 */
	public TextMatch(int offset,int length)
	{
		this(offset,length,null);
	}
	
	/**
	 * @param offset The offset
	 * @param length The length
	 * @param groups The groups
	 */
	public TextMatch(int offset,int length,TextGroup[] groups)
	{
		super(offset);
		_length=length;
		_groups=groups;
	}
	
	/**
	 * This gets the length.
	 *
	 * @return The length
	 */
	public int getLength()
	{
		return _length;
	}
	
	/**
	 * This gets the groups.
	 *
	 * @return The groups
	 */
	public TextGroup[] getGroups()
	{
		return _groups;
	}
	
	/**
	 * @see java.lang.Object#toString() 
	 */
	public String toString()
	{
		return new StringBuffer().
			append("TextMatch[").
			append("offset=").append(getOffset()).append(",").
			append("length=").append(getLength()).append("]").
			toString();
	}
}
