package com.prirodor.findreplace.text;

import com.prirodor.findreplace.Position;

/**
 * This encapsulates positions in character sequences.
 */
public class TextPosition implements Position
{
	private final int _offset;
	
	/**
	 * @param offset The offset
	 */
	public TextPosition(int offset)
	{
		_offset=offset;
	}
	
	/**
	 * This gets the offset.
	 *
	 * @return The offset
	 */
	public int getOffset()
	{
		return _offset;
	}
	
	/**
	 * @see java.lang.Object#toString() 
	 */
	public String toString()
	{
		return new StringBuffer().
			append("TextPosition[").
			append("offset=").append(getOffset()).append("]").
			toString();
	}
}
