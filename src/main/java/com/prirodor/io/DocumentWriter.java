package com.prirodor.io;

import java.io.IOException;
import java.io.Writer;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

/**
 * A writer class for writing to a document.
 *
 */
public class DocumentWriter extends Writer
{
	private final Document _document;

	/**
	 * Create a new DocumentWriter object
	 */
	public DocumentWriter(Document document)
	{
		if(document == null)
		{
			throw new IllegalArgumentException("document must not be null");
		}
		_document = document;
	}

	/**
	 * Get the Document object.
	 *
	 * @return The Document object used by this writer.
	 */
	public Document getDocument()
	{
		return _document;
	}

	public void close() throws IOException
	{
	}

	public void flush() throws IOException
	{
	}

	public synchronized void write(char[] cbuf, int off, int len) throws IOException
	{
		if((off < 0) || (off > cbuf.length) || (len < 0) || ((off + len) > cbuf.length) || ((off + len) < 0))
		{
			throw new IndexOutOfBoundsException();
		}
		if(len > 0)
		{
			try
			{
				_document.insertString(_document.getLength(), new String(cbuf, off, len), null);
			}
			catch(BadLocationException ex)
			{
				throw new IOException(ex.getMessage());
			}
		}
	}

} //DocumentWriter
