package com.prirodor.xml.writer;

/**
 * Streaming XML writer. Each write method returns the writer, so calls can be chained;
 * start tags are closed by writeEndTag in reverse order.
 */
public interface XmlWriter {
    XmlWriter writeXmlDeclaration() throws java.io.IOException;

    XmlWriter writeXmlDeclaration(Boolean standalone) throws java.io.IOException;

    XmlWriter writeStartTag(String name) throws java.io.IOException;

    XmlWriter writeEndTag() throws java.io.IOException;

    XmlWriter writeAttribute(String name, String value) throws java.io.IOException;

    XmlWriter writeAttribute(String name, boolean value) throws java.io.IOException;

    XmlWriter writeAttribute(String name, byte value) throws java.io.IOException;

    XmlWriter writeAttribute(String name, short value) throws java.io.IOException;

    XmlWriter writeAttribute(String name, char value) throws java.io.IOException;

    XmlWriter writeAttribute(String name, int value) throws java.io.IOException;

    XmlWriter writeAttribute(String name, long value) throws java.io.IOException;

    XmlWriter writeAttribute(String name, float value) throws java.io.IOException;

    XmlWriter writeAttribute(String name, double value) throws java.io.IOException;

    XmlWriter writeAttribute(String name, java.lang.Number value) throws java.io.IOException;

    XmlWriter writeAttribute(String name, java.util.Date value) throws java.io.IOException;

    XmlWriter writeAttribute(String name, java.util.Calendar value) throws java.io.IOException;

    XmlWriter writeComment(java.lang.CharSequence comment) throws java.io.IOException;

    XmlWriter writeComment(char[] buffer, int offset, int length) throws java.io.IOException;

    XmlWriter writeText(java.lang.CharSequence text) throws java.io.IOException;

    XmlWriter writeText(char[] buffer, int offset, int length) throws java.io.IOException;

    XmlWriter writeCDATASection(String data) throws java.io.IOException;

    XmlWriter writeCDATASection(byte[] data) throws java.io.IOException;

    XmlWriter writeCDATASection(byte[] data, int offset, int length) throws java.io.IOException;

    XmlWriter writeFragment(String fragment) throws java.io.IOException;

    void flush() throws java.io.IOException;

    /**
     * Closes the underlying writer; throws an IOException if a tag is still open.
     */
    void close() throws java.io.IOException;
}
