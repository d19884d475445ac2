package com.prirodor.xml.writer;

/**
 * Default XmlFormat: UTF-8, no line breaks (indent null) until an indent is set, the platform
 * line separator, empty elements as "&lt;name/&gt;", attributes on the tag's line.
 */
public class XmlFormatImpl implements XmlFormat {
    private String _indent = null;

    public String getEncoding() {
        return "UTF-8";
    }

    public String getIndent() {
        return _indent;
    }

    public void setIndent(String indent) {
        _indent = indent;
    }

    public String getLineSeparator() {
        return System.getProperty("line.separator");
    }

    public boolean isExpandEmptyElements() {
        return false;
    }

    public boolean isIndentAttributes() {
        return false;
    }
}
