package com.prirodor.findreplace.text;

/**
 * This encapsulates text groups.
 */
public class TextGroup
{
	private final int _offset;
	private final int _length;
	
	/**
	 * @param offset The offset
	 * @param length The length
	 */
	public TextGroup(int offset,int length)
	{
		_offset=offset;
		_length=length;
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
	 * This gets the length.
	 *
	 * @return The length
	 */
	public int getLength()
	{
		return _length;
	}
	
	/**
	 * @see java.lang.Object#toString() 
	 */
	public String toString()
	{
		return new StringBuffer().
			append("TextGroup[").
			append("offset=").append(getOffset()).append(",").
			append("length=").append(getLength()).append("]").
			toString();
	}
}
