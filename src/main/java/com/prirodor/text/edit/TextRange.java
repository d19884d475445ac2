/*
 * Describes a span of a document by two character offsets, plus the row (the index of the line
 * element) and the column of each end. When built from a caret, start is the mark and end is the
 * dot, so start may lie after end. length, contains, before and after work with either order, and
 * normalize swaps the ends into ascending order.
 */
package com.prirodor.text.edit;

import javax.swing.text.Caret;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

public class TextRange
{
	public int startPos;
	public int startRow;
	public int startCol;
	public int endPos;
	public int endRow;
	public int endCol;


	/**
	 * Takes all six values as given, with no check that the rows and columns match the offsets.
	 */
	protected TextRange(int startPos, int startRow, int startCol, int endPos, int endRow, int endCol)
	{
		super();

		this.startPos = startPos;
		this.startRow = startRow;
		this.startCol = startCol;
		this.endPos = endPos;
		this.endRow = endRow;
		this.endCol = endCol;
	}

	public TextRange(JTextComponent textComponent)
	{
		this(textComponent.getDocument(), textComponent.getCaret());
	}

	public TextRange(Document document, Caret caret)
	{
		this(document, caret.getMark(), caret.getDot());
	}

	/**
	 * Row is the index of the root element line that holds the offset, and column is the distance
	 * from that line's start. In "ab\ncd", offset 4 is row 1, column 1.
	 */
	public TextRange(Document document, int startPos, int endPos)
	{
		super();

		this.startPos = startPos;
		this.startRow = 0;
		this.startCol = 0;
		this.endPos = endPos;
		this.endRow = 0;
		this.endCol = 0;

		// calculate the row and column positions
		startRow = document.getDefaultRootElement().getElementIndex(startPos);
		startCol = startPos - document.getDefaultRootElement().getElement(startRow).getStartOffset();
		endRow = document.getDefaultRootElement().getElementIndex(endPos);
		endCol = endPos - document.getDefaultRootElement().getElement(endRow).getStartOffset();
	}


	public int length()
	{
		return (startPos <= endPos) ? (endPos - startPos) : (startPos - endPos);
	}


	public boolean contains(int pos)
	{
		// The range is half-open: the lower offset is inside and the higher one is not, so offsets
		// 2 to 5 contain 2, 3 and 4.
		return (startPos <= endPos) ? ((pos >= startPos) && (pos < endPos)) : ((pos >= endPos) && (pos < startPos));
	}

	public boolean before(int pos)
	{
		return (startPos <= endPos) ? (pos < startPos) : (pos < endPos);
	}

	public boolean after(int pos)
	{
		// True from the higher offset onward, because that offset itself is not contained.
		return (startPos <= endPos) ? (pos >= endPos) : (pos >= startPos);
	}


	public void normalize()
	{
		// Rows and columns swap along with their offsets, so each end stays consistent.
		if (startPos > endPos)
		{
			// swap the start and end positions
			int temp;
			temp = startPos; startPos = endPos; endPos = temp;
			temp = startRow; startRow = endRow; endRow = temp;
			temp = startCol; startCol = endCol; endCol = temp;
		}
	}


	public String toString()
	{
		return
			this.getClass().getName() + "[" +
			"startPos=" + startPos + "," +
			"startRow=" + startRow + "," +
			"startCol=" + startCol + "," +
			"endPos=" + endPos + "," +
			"endRow=" + endRow + "," +
			"endCol=" + endCol +
			"]";
	}
}
