package com.prirodor.io;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.io.IOException;
import java.io.StringWriter;

/**
 * A writer class for writing to the clipboard.
 */
public class ClipboardWriter extends StringWriter
{

	// The collected text is copied to the system clipboard when the writer is closed.
	public void close() throws IOException
	{
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(toString()), null);
		super.close();
	}

} //ClipboardWriter
