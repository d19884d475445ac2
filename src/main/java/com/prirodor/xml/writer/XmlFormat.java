package com.prirodor.xml.writer;

/**
 * Output settings of an XmlWriter: charset, indentation and line breaks.
 */
public interface XmlFormat {
    /**
     * The charset name written in the declaration and used to encode the output.
     */
    String getEncoding();

    /**
     * The text written once per nesting level after each line break; null writes no line breaks
     * at all, "" writes line breaks without indentation.
     */
    String getIndent();

    void setIndent(String indent);

    String getLineSeparator();

    /**
     * Whether an empty element is written as a start and an end tag rather than as "&lt;name/&gt;".
     */
    boolean isExpandEmptyElements();

    /**
     * Whether each attribute goes on a line of its own; needs a non-null indent.
     */
    boolean isIndentAttributes();
}
