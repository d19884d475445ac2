package com.prirodor.xml.writer;

/**
 * Streaming XML writer. Each write method returns the writer, so calls can be chained;
 * start tags are closed by writeEndTag in reverse order.
 */
public interface XmlWriter {
    XmlWriter writeXmlDeclaration() throws java.io.IOException;

    XmlWriter writeStartTag(String name) throws java.io.IOException;

    XmlWriter writeEndTag() throws java.io.IOException;

    XmlWriter writeAttribute(String name, String value) throws java.io.IOException;

    XmlWriter writeAttribute(String name, boolean value) throws java.io.IOException;

    XmlWriter writeAttribute(String name, int value) throws java.io.IOException;

    XmlWriter writeAttribute(String name, java.lang.Number value) throws java.io.IOException;

    XmlWriter writeComment(java.lang.CharSequence comment) throws java.io.IOException;

    XmlWriter writeText(java.lang.CharSequence text) throws java.io.IOException;

    XmlWriter writeText(char[] buffer, int offset, int length) throws java.io.IOException;

    XmlWriter writeCDATASection(String data) throws java.io.IOException;

    XmlWriter writeCDATASection(byte[] data, int offset, int length) throws java.io.IOException;

    /**
     * Closes the underlying writer; throws an IOException if a tag is still open.
     */
    void close() throws java.io.IOException;
}
