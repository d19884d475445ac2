package com.prirodor.awt.datatransfer;

/**
 * Get the string representation of the data in the Clipboard's DataFlavor.stringFlavor.
 */
public interface ClipableText
{

    public String getClipableText();

}
