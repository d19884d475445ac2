package com.prirodor.text.edit;

import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.Segment;
import javax.swing.text.TabExpander;

public class TextPrinter implements Printable
{
	private static final int DEFAULT_TAB_SIZE = 8;
	private static final String LINE_NUMBERING_SEPARATOR = ": ";


	private Document _document;
	private Font _headerFont;
	private Font _footerFont;
	private Font _textFont;
	private String _headerText;
	private boolean _lineNumberingVisible;
	private int _lineNumberingColumnCount;
	private List _lineDescriptorList;
	private Container _container;


	public TextPrinter(Document document)
	{
		// save the document
		_document = document;

		// set the header and footer fonts
		_headerFont = new Font("SansSerif", Font.BOLD, 9);
		_footerFont = new Font("SansSerif", Font.PLAIN, 9);

		// set the text font
		_textFont = new Font("Monospaced", Font.PLAIN, 8);

		// initialise other fields
		_headerText = null;
		_lineNumberingVisible = false;
		_lineNumberingColumnCount = 0;
		_container = new Container();
		_lineDescriptorList = null;
	}

	protected int getTabSize()
	{
		// extract tab size from document properties
		Integer tabSize = (Integer) _document.getProperty("tabSize");
		if (tabSize == null)
		{
			return DEFAULT_TAB_SIZE;
		}
		else
		{
			return tabSize.intValue();
		}
	}

	public FontMetrics getDefaultFontMetrics(Font font)
	{
		return _container.getFontMetrics(font);
	}

	public boolean isLineNumberingVisible()
	{
		return _lineNumberingVisible;
	}

	public void setLineNumberingVisible(boolean lineNumberingVisible)
	{
		_lineNumberingVisible = lineNumberingVisible;
	}

	public void print() throws PrinterException
	{
		print(null);
	}

	public void print(String jobName) throws PrinterException
	{
		// reset the hard-wrapped lines to print
		_lineDescriptorList = null;

		// create the printer job
		PrinterJob printerJob = PrinterJob.getPrinterJob();

		// set the printer job parameters
		printerJob.setPrintable(this);
		if (jobName != null)
		{
			printerJob.setJobName(jobName);
		}

		// print the file, if OK was selected in the print dialog
		if (printerJob.printDialog())
		{
			printerJob.print();
		}
	}

	private List getLineDescriptorList(PageFormat pageFormat, FontMetrics fontMetrics)
	{
		// get the tab size
		int tabSize = getTabSize();

		// get the maximum column width
		int maxColumnWidth = (int) (pageFormat.getImageableWidth() / fontMetrics.charWidth(' ')) - 4;

		// create a list to store the line descriptors
		List list = new ArrayList();


		// get the number of elements (lines) in the document
		Element root = _document.getDefaultRootElement();
		int elementCount = root.getElementCount();

		// create a string segment
		Segment segment = new Segment();

		// add room for the line number column
		if (_lineNumberingVisible)
		{
			_lineNumberingColumnCount = Integer.toString(elementCount).length();
			maxColumnWidth -= _lineNumberingColumnCount + LINE_NUMBERING_SEPARATOR.length();
		}
		else
		{
			_lineNumberingColumnCount = 0;
		}


		// fill the array
		for (int e = 0; e < elementCount; e++)
		{
			Element element = root.getElement(e);

			int offset = element.getStartOffset();

			try
			{
				Document document = element.getDocument();
				document.getText(offset, element.getEndOffset() - offset, segment);

				if (segment.count > 0)
				{
					int count = 0;
					int wrappedColumn = 0;
					boolean wrapped = false;

					for (int i = 0; i < segment.count; i++)
					{
						char ch = segment.array[segment.offset + i];

						// add char to line to print
						if (ch == '\t')
						{
							wrappedColumn += tabSize - wrappedColumn % tabSize;
						}
						else
						{
							wrappedColumn++;
						}
						count++;

						// check for wrap
						if (wrappedColumn >= maxColumnWidth)
						{
							// create the line descriptor
							LineDescriptor lineDescriptor = new LineDescriptor(e, offset, count, wrapped);
							list.add(lineDescriptor);

							// update data to begin a new line
							offset += count;
							count = 0;
							wrappedColumn = 0;
							wrapped = true;
						}
					}

					// provide for the last part of the text
					if (count > 0)
					{
						// create the line descriptor
						LineDescriptor lineDescriptor = new LineDescriptor(e, offset, count, wrapped);
						list.add(lineDescriptor);
					}
				}

				else
				{
					// create the line descriptor for empty line
					LineDescriptor lineDescriptor = new LineDescriptor(e, offset, 0, false);
					list.add(lineDescriptor);
				}
			}
			catch (BadLocationException ex)
			{
				System.err.println("line " + e + " - " + ex.getMessage());
			}
		}


		// return the array
		return list;
	}

	private String repeat(char ch, int n)
	{
		if (n <= 0)
		{
			return "";
		}
		else
		{
			StringBuffer sb = new StringBuffer(n);
			for (int i = 0; i < n; i++)
			{
				sb.append(ch);
			}
			return sb.toString();
		}
	}

	public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) throws PrinterException
	{
		// get the header/footer dimensions
		double headerHeight = getHeaderHeight();
		double footerHeight = getFooterHeight();


		// calculate the printable text area
		double y = pageFormat.getImageableY() + headerHeight;
		double pageHeight = pageFormat.getImageableHeight() - headerHeight - footerHeight;


		// get the default text font metrics
		Graphics2D graphics2D = (Graphics2D) graphics;
		FontMetrics fontMetrics = graphics2D.getFontMetrics(getTextFont());
		int fontHeight = fontMetrics.getHeight();
		int fontDescent = fontMetrics.getDescent();


		// determine the number of lines to print per page
		int lineCount = (int) (pageHeight / fontHeight);


		// get the hard line-wrapped lines
		if (_lineDescriptorList == null)
		{
			_lineDescriptorList = getLineDescriptorList(pageFormat, getDefaultFontMetrics(getTextFont()));
		}


		// get the number of pages
		int pageCount = (_lineDescriptorList.size() + lineCount - 1) / lineCount;


		// check if there is no more to print
		if (pageIndex >= pageCount)
		{
			return Printable.NO_SUCH_PAGE;
		}


		// draw the header
		double headerX = pageFormat.getImageableX();
		double headerY = pageFormat.getImageableY();
		graphics2D.translate(headerX, headerY);
		printHeader(graphics2D, pageFormat, pageIndex, pageCount);
		graphics2D.translate(-headerX, -headerY);


		// draw the text area
		double textX = pageFormat.getImageableX();
		graphics2D.translate(textX, y);


		graphics2D.setColor(Color.black);
		graphics2D.setFont(getTextFont());


		int firstLine = pageIndex * lineCount;
		int lastLine = Math.min(firstLine + lineCount, _lineDescriptorList.size());
		int k = lastLine - firstLine;

		DecimalFormat format = null;
		if (_lineNumberingVisible)
		{
			format = new DecimalFormat(repeat('0', _lineNumberingColumnCount));
		}

		LocalTabExpander tabExpander = new LocalTabExpander(fontMetrics);
		Element root = _document.getDefaultRootElement();
		Segment segment = new Segment();
		int x = _lineNumberingVisible ? fontMetrics.stringWidth(repeat('0', _lineNumberingColumnCount) + LINE_NUMBERING_SEPARATOR) : 0;

		for (int i = 0; i < k; i++)
		{
			LineDescriptor lineDescriptor = (LineDescriptor) _lineDescriptorList.get(firstLine + i);

			if (lineDescriptor.count > 0)
			{
				Element element = root.getElement(lineDescriptor.elementIndex);

				try
				{
					if (_lineNumberingVisible && !lineDescriptor.wrapped)
					{
						segment.array = (format.format(lineDescriptor.elementIndex + 1) + LINE_NUMBERING_SEPARATOR).toCharArray();
						segment.offset = 0;
						segment.count = segment.array.length;
						x = drawTabbedText(segment, 0, (i * fontHeight) + fontHeight - fontDescent, graphics2D, tabExpander, 0);
					}
					element.getDocument().getText(lineDescriptor.offset, lineDescriptor.count, segment);
					drawTabbedText(segment, x, (i * fontHeight) + fontHeight - fontDescent, graphics2D, tabExpander, 0);
				}
				catch (BadLocationException ex)
				{
					System.err.println("line " + i + " - " + ex.getMessage());
				}
			}
		}


		// reset the context
		graphics2D.translate(-textX, -y);


		// draw the footer
		double footerX = pageFormat.getImageableX();
		double footerY = pageFormat.getImageableY() + pageFormat.getImageableHeight() - footerHeight;
		graphics2D.translate(footerX, footerY);
		printFooter(graphics2D, pageFormat, pageIndex, pageCount);
		graphics2D.translate(-footerX, -footerY);


		// return successful
		return Printable.PAGE_EXISTS;
	}

	protected final int drawTabbedText(Segment segment, int x, int y, Graphics g, TabExpander tabExpander, int wrapColumn)
	{
		FontMetrics fontMetrics = g.getFontMetrics();
		int nextX = x;

		char[] array = segment.array;
		int offset = segment.offset;
		int charCount = 0;
		int chunkStart = segment.offset;
		int p1 = segment.offset + segment.count;
		int col = 0;

		char[] spaces = repeat(' ', getTabSize()).toCharArray();

		for (int p = offset; p < p1; p++)
		{
			char ch = array[p];

			// tab
			if (ch == '\t')
			{
				// flush previous characters
				if (charCount > 0)
				{
					g.drawChars(array, chunkStart, charCount, x, y);
					charCount = 0;
				}

				// calculate new x position
				chunkStart = p + 1;
				if (tabExpander != null)
				{
					int tab = getTabSize() - (col % getTabSize());
					nextX += fontMetrics.charsWidth(spaces, 0, tab);
					col += tab;
				}
				else
				{
					nextX += fontMetrics.charWidth(' ');
					col++;
				}
				x = nextX;
			}

			// CR/LF
			else if (ch == '\n' || ch == '\r')
			{
				// flush pending characters
				if (charCount > 0)
				{
					g.drawChars(array, chunkStart, charCount, x, y);
					charCount = 0;
				}
				chunkStart = p + 1;
				x = nextX;
			}

			// normal character
			else
			{
				// add next character
				charCount++;
				nextX += fontMetrics.charWidth(ch);
				col++;
			}
		}


		// flush remaining characters
		if (charCount > 0)
		{
			g.drawChars(array, chunkStart, charCount, x, y);
		}


		// return the next x position
		return nextX;
	}


	public Font getHeaderFont()
	{
		return _headerFont;
	}

	public void setHeaderFont(Font headerFont)
	{
		if (headerFont == null)
		{
			throw new IllegalArgumentException("font must not be null.");
		}
		else
		{
			_headerFont = headerFont;
		}
	}


	public Font getFooterFont()
	{
		return _footerFont;
	}

	public void setFooterFont(Font footerFont)
	{
		if (footerFont == null)
		{
			throw new IllegalArgumentException("font must not be null.");
		}
		else
		{
			_footerFont = footerFont;
		}
	}


	public Font getTextFont()
	{
		return _textFont;
	}

	public void setTextFont(Font textFont)
	{
		if (textFont == null)
		{
			throw new IllegalArgumentException("font must not be null.");
		}
		else
		{
			_textFont = textFont;
		}
	}


	public String getHeaderText()
	{
		return _headerText;
	}

	public void setHeaderText(String text)
	{
		_headerText = text;
	}


	protected double getHeaderHeight()
	{
		// get the font metrics
		FontMetrics fontMetrics = getDefaultFontMetrics(getHeaderFont());

		// height is font line height + spacing
		int fontHeight = fontMetrics.getHeight();
		int spacing = fontHeight / 2;
		return fontHeight + spacing;
	}

	protected void printHeader(Graphics graphics, PageFormat pageFormat, int pageIndex, int pageCount)
	{
		Graphics2D graphics2D = (Graphics2D) graphics;


		// get the printable width
		double headerY = 0;
		double width = pageFormat.getImageableWidth();

		// get the font metrics
		FontMetrics fontMetrics = graphics2D.getFontMetrics(getHeaderFont());
		int fontHeight = fontMetrics.getHeight();
		int fontDescent = fontMetrics.getDescent();
		int spacing = fontHeight / 2;


		// print the header text
		graphics2D.setColor(Color.black);
		graphics2D.setFont(getHeaderFont());
		if (_headerText != null)
		{
			graphics2D.drawString(_headerText, 0, (int) headerY + fontHeight - fontDescent);
		}
		double y = headerY + fontHeight;


		// fill the header separator below the text
		graphics2D.setColor(Color.lightGray);
		graphics2D.fillRect(0, (int) y + spacing / 4, (int) width, spacing / 2);
	}


	protected double getFooterHeight()
	{
		// get the default font metrics
		FontMetrics fontMetrics = getDefaultFontMetrics(getFooterFont());
		
		// height is font line height + spacing
		int fontHeight = fontMetrics.getHeight();
		int spacing = fontHeight / 2;
		return fontHeight + spacing;
	}

	protected void printFooter(Graphics graphics, PageFormat pageFormat, int pageIndex, int pageCount)
	{
		Graphics2D graphics2D = (Graphics2D) graphics;
		
		
		// get the printable width
		double footerY = 0;
		double width = pageFormat.getImageableWidth();

		// get the font metrics
		FontMetrics fontMetrics = graphics2D.getFontMetrics(getFooterFont());
		int fontHeight = fontMetrics.getHeight();
		int fontDescent = fontMetrics.getDescent();
		int spacing = fontHeight / 2;


		// fill the footer background
		graphics2D.setColor(Color.lightGray);
		graphics2D.fillRect(0, (int) footerY + spacing / 4, (int) width, spacing / 2);
		double y = footerY + spacing;


		// print the date
		graphics2D.setColor(Color.black);
		graphics2D.setFont(getFooterFont());
		DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM);
		graphics2D.drawString(dateFormat.format(new Date()), 0, (int) y + fontHeight - fontDescent);


		// print the page number
		String pageNumberString = (pageIndex + 1) + " / " + pageCount;
		graphics2D.drawString(pageNumberString, (int) width - fontMetrics.stringWidth(pageNumberString), (int) y + fontHeight - fontDescent);
	}


	private class LineDescriptor
	{
		public final int elementIndex;
		public final int offset;
		public final int count;
		public final boolean wrapped;

		public LineDescriptor(int elementIndex, int offset, int count, boolean wrapped)
		{
			this.elementIndex = elementIndex;
			this.offset = offset;
			this.count = count;
			this.wrapped = wrapped;
		}
	}

	private class LocalTabExpander implements TabExpander
	{
		private int _tabSize;

		public LocalTabExpander(FontMetrics fontMetrics)
		{
			_tabSize = getTabSize();
		}

		public float nextTabStop(float x, int tabOffset)
		{
			if (_tabSize == 0)
			{
				return x;
			}
			// tab stops are counted from position 0, regardless of tabOffset
			int ntabs = ((int) x) / _tabSize;
			return (ntabs + 1) * _tabSize;
		}
	}
}
