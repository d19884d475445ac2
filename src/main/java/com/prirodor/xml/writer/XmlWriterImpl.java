/*
 * Streams XML text to a Writer call by call, without building a tree. A stack of open element
 * names supplies end-tag names and indentation depth. _inTag marks a start tag whose closing '>'
 * is still pending, so attributes can still be added; every content-writing method emits that '>'
 * first. _lineBreakLock is set after text or CDATA so the next tag stays on the same line.
 * Characters the chosen encoding cannot hold become numeric character references, and misuse (an
 * attribute outside a start tag, an extra end tag, unclosed tags at close) raises IOException.
 */
package com.prirodor.xml.writer;

public class XmlWriterImpl implements XmlWriter {
    private final java.io.Writer _writer;
    private final XmlFormat _format;
    private final XmlWriterImpl.CharsetEncoder _charsetEncoder;
    /**
     * Names of the currently open elements; its size is the nesting depth used for indentation.
     */
    private final java.util.Stack _stack;
    /**
     * True between writing "<name" and writing its closing '>', i.e. while attributes may still be
     * appended.
     */
    private boolean _inTag;
    /**
     * Set after text or CDATA content and consumed by the next tag or comment, which then skips
     * its line break so the content is not padded with whitespace.
     */
    private boolean _lineBreakLock;
    /**
     * When false, null attribute values are omitted entirely; when true they are written as
     * name="".
     */
    private boolean _nullAttributesEnabled;
    /**
     * Base64 alphabet indexed by a 6-bit value 0..63.
     */
    private static final char[] _intToBase64 = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();
    /**
     * Shared by all instances; SimpleDateFormat is not thread-safe, so every use is synchronized
     * on it.
     */
    private static final java.text.DateFormat _dateFormat = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
    
    /**
     * Read-only CharSequence view over a slice of a char array, letting the char[] overloads reuse
     * the CharSequence code paths without building a String.
     */
    private static class CharArrayCharSequence implements java.lang.CharSequence {
        private final char[] _value;
        private final int _offset;
        private final int _count;
        
        public CharArrayCharSequence(char[] value, int offset, int count) {
            _value = value;
            _offset = offset;
            _count = count;
        }
        
        @Override
        public char charAt(int index) {
            // Indexes are relative to the slice start.
            return _value[_offset+index];
        }

        @Override
        public int length() {
            return _count;
        }

        @Override
        public java.lang.CharSequence subSequence(int start, int end) {
            // Offsets compose: on a view with offset 2, subSequence(1, 3) gives offset 3 and count
            // 2.
            return new CharArrayCharSequence(_value, _offset + start, end - start);
        }
        
        @Override
        public String toString() {
            return new String(_value, _offset, _count);
        }
    }    
    
    static {
        // UTC makes the literal 'Z' in the pattern accurate.
        _dateFormat.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
    }
    
    /**
     * Decides which chars may be written literally; every other char is written as a numeric
     * reference.
     */
    private interface CharsetEncoder {
        boolean isCharsetChar(char ch);
    }

    public XmlWriterImpl(java.io.OutputStream stream) throws java.io.UnsupportedEncodingException {
        this(stream, new XmlFormatImpl());
    }
    
    public XmlWriterImpl(java.io.OutputStream stream, XmlFormat format) throws java.io.UnsupportedEncodingException {
        // The stream is wrapped with the format's encoding, so the declared encoding and the
        // actual bytes agree; an unknown name raises UnsupportedEncodingException.
        this(new java.io.OutputStreamWriter(stream, format.getEncoding()), format);
    }

    public XmlWriterImpl(java.io.Writer writer) throws java.io.UnsupportedEncodingException {
        this(writer, new XmlFormatImpl());
    }

    public XmlWriterImpl(java.io.Writer writer, XmlFormat format) throws java.io.UnsupportedEncodingException {
        _format = format;
        _writer = writer;
        _stack = new java.util.Stack();
        _inTag = false;
        _lineBreakLock = false;
        _nullAttributesEnabled = false;
        
        // The match is exact and case-sensitive, so an unlisted or differently spelled name such
        // as "utf-8" falls back to the US-ASCII encoder and escapes everything above 0x7F.
        if ("ISO-8859-1".equals(_format.getEncoding())) {
            _charsetEncoder = new XmlWriterImpl.Iso8859Latin1Encoder();
        } else if ("UTF-8".equals(_format.getEncoding())
                || "UTF-16BE".equals(_format.getEncoding())
                || "UTF-16LE".equals(_format.getEncoding())
                || "UTF-16".equals(_format.getEncoding())) {
            _charsetEncoder = new XmlWriterImpl.UnicodeEncoder();
        } else {
            _charsetEncoder = new XmlWriterImpl.UsAsciiEncoder();
        }
    }
    
    public boolean isNullAttributesEnabled() {
        return _nullAttributesEnabled;
    }
    
    public void setNullAttributesEnabled(boolean nullAttributesEnabled) {
        _nullAttributesEnabled = nullAttributesEnabled;
    }
    
    protected java.io.Writer getWriter() {
        return _writer;
    }

    public XmlFormat getFormat() {
        return _format;
    }

    public XmlWriter writeXmlDeclaration() throws java.io.IOException {
	return writeXmlDeclaration(null);
    }
    
    /**
     * Writes no line break of its own; the first start tag supplies one when an indent is
     * configured.
     */
    public XmlWriter writeXmlDeclaration(Boolean standalone) throws java.io.IOException {
        _writer.write("<?xml version=\"1.0\" encoding=\"");
        _writer.write(_format.getEncoding());
        
        if (standalone != null) {
	    _writer.write("\" standalone=\"");
	    _writer.write(standalone.booleanValue() ? "yes" : "no");
	}
        
        _writer.write("\"?>");
        return this;
    }

    /**
     * Any pending start tag is closed first, and the line break is written before the push, so the
     * indent reflects the parent's depth and the root element is not indented.
     */
    public XmlWriter writeStartTag(String name) throws java.io.IOException {
        if (_inTag) {
            _writer.write('>');
            _inTag = false;
        }
        
        if (_lineBreakLock) {
            _lineBreakLock = false;
        } else {
            writeLineBreak();
        }

        _writer.write('<');
        _writer.write(name);
        
        // Push
        _stack.push(name);
        _inTag = true;
        return this;
    }

    public XmlWriter writeEndTag() throws java.io.IOException {
        // Pop
        if (_stack.isEmpty()) {
            throw new java.io.IOException("no tag opened");
        }

        // Popping before any line break makes the closing tag indent match its start tag.
        String name = (String)_stack.pop();
        
        // Still inside the start tag means the element got no content: it becomes "<a/>" or, with
        // expanded empty elements, "<a>", a line break and "</a>".
        if (_inTag) {
            if (!_format.isExpandEmptyElements()) {
                _writer.write("/>");
            } else {
                _writer.write('>');
                writeLineBreak();
                _writer.write("</");
                _writer.write(name);
                _writer.write('>');
            }
            
            _inTag = false;
        } else {
            // After text the lock keeps "<a>text</a>" on one line.
            if (_lineBreakLock) {
                _lineBreakLock = false;
            } else {
                writeLineBreak();
            }
            
            _writer.write("</");
            _writer.write(name);
            _writer.write('>');
        }
        
        return this;
    }

    /**
     * Only valid while a start tag is open; otherwise IOException.
     */
    protected XmlWriter writeNonNullAttribute(String name, String value) throws java.io.IOException {
	if (value == null) throw new IllegalArgumentException("value must not be null");

        if (!_inTag) {
            throw new java.io.IOException("no tag opened");
        }
        
        // With indented attributes each attribute goes on its own line; the element is already on
        // the stack, so the repeat count puts attributes one level deeper than their element.
        if (_format.isIndentAttributes()) {
            _writer.write(_format.getLineSeparator());
            
            if (!_stack.isEmpty() && _format.getIndent().length() > 0) {
                for (int i=0; i < _stack.size(); ++i) {
                    _writer.write(_format.getIndent());
                }
            }
        } else {
            _writer.write(' ');
        }
        
        _writer.write(name);
        _writer.write("=\"");
        writeEncodedValue(value);
        _writer.write('"');
        
        return this;
    }
    
    /**
     * Called for null values by the object overloads; writes nothing unless null attributes are
     * enabled.
     */
    protected XmlWriter writeNullAttribute(String name) throws java.io.IOException {
	if (isNullAttributesEnabled()) {
            writeNonNullAttribute(name, "");
	}
	
	return this;
    }

    public XmlWriter writeAttribute(String name, String value) throws java.io.IOException {
        if (value != null) {
            writeNonNullAttribute(name, value);
        }  else {
            writeNullAttribute(name);
        };
        
	return this;
    }    
    
    public XmlWriter writeAttribute(String name, boolean value) throws java.io.IOException {
        // Primitive overloads never take the null path.
        return writeNonNullAttribute(name, value ? Boolean.TRUE.toString() : Boolean.FALSE.toString());
    }

    public XmlWriter writeAttribute(String name, byte value) throws java.io.IOException {
        // Bytes are written unsigned: -1 gives (256 - 1) & 0xff = 255, while 5 gives 261 & 0xff =
        // 5.
        return writeNonNullAttribute(name, java.lang.Integer.toString((256 + value) & 0xff));
    }

    public XmlWriter writeAttribute(String name, short value) throws java.io.IOException {
        return writeNonNullAttribute(name, java.lang.Short.toString(value));
    }

    public XmlWriter writeAttribute(String name, char value) throws java.io.IOException {
        return writeNonNullAttribute(name, java.lang.Character.toString(value));
    }
    
    public XmlWriter writeAttribute(String name, int value) throws java.io.IOException {
        return writeNonNullAttribute(name, java.lang.Integer.toString(value));
    }

    public XmlWriter writeAttribute(String name, long value) throws java.io.IOException {
        return writeNonNullAttribute(name, java.lang.Long.toString(value));
    }

    public XmlWriter writeAttribute(String name, float value) throws java.io.IOException {
        return writeNonNullAttribute(name, java.lang.Float.toString(value));
    }
    
    public XmlWriter writeAttribute(String name, double value) throws java.io.IOException {
        return writeNonNullAttribute(name, java.lang.Double.toString(value));
    }

    public XmlWriter writeAttribute(String name, java.lang.Number value) throws java.io.IOException {
        if (value != null) {
            if (value instanceof java.lang.Byte) {
                // Byte values get the same unsigned treatment as the primitive overload; every
                // other Number uses its own toString.
                writeNonNullAttribute(name, java.lang.Integer.toString((256 + value.intValue()) & 0xff));
            } else {
                writeNonNullAttribute(name, value.toString());
            }
        } else {
            writeNullAttribute(name);
        }

        return this;
    }

    public XmlWriter writeAttribute(String name, java.util.Date value) throws java.io.IOException {
        if (value != null) {
            String text;
            // Locks the shared static formatter for the duration of the call.
            synchronized (_dateFormat) {
                text = _dateFormat.format(value);
            }
            writeNonNullAttribute(name, text);
        } else {
            writeNullAttribute(name);
        }
        
        return this;
    }
    
    public XmlWriter writeAttribute(String name, java.util.Calendar value) throws java.io.IOException {
        if (value != null) {
            // Only the calendar's instant is kept; its own time zone is dropped and the value is
            // written in UTC.
            writeAttribute(name, value.getTime());
        } else {
            writeNullAttribute(name);
        }
        
        return this;
    }

    /**
     * Unlike text, a comment always closes the pending tag and breaks the line unless locked, and
     * it does not set the lock itself.
     */
    public XmlWriter writeComment(java.lang.CharSequence comment) throws java.io.IOException {
        if (_inTag) {
            _writer.write('>');
            _inTag = false;
        }
        
        if (_lineBreakLock) {
            _lineBreakLock = false;
        } else {
            writeLineBreak();
        }

        _writer.write("<!--");
        
        // Previous character written, used to break up "--", which XML forbids inside comments.
        char knownCharacter = '\0';
        
        for (int i=0; i < comment.length(); ++i) {
            char ch = comment.charAt(i);
            
            // A space is inserted between consecutive hyphens: "a--b" becomes "a- -b".
            if (ch == '-' && knownCharacter == '-') {
                _writer.write(' ');
            }
            
            if (ch == '&') {
                _writer.write("&amp;");
            } else if (ch == '<') {
                _writer.write("&lt;");
            } else if (ch == '>') {
                _writer.write("&gt;");
            } else if (ch == '\"') {
                _writer.write("&quot;");
            } else if (ch == '\'') {
                _writer.write("&apos;");
            } else if (_charsetEncoder.isCharsetChar(ch)) {
                _writer.write(ch);
            } else {
                // Surrogates are not paired here; each char outside the encoding becomes its own
                // reference.
                writeEntity(ch);
            }
            
            knownCharacter = ch;
        }
        
        // a trailing '-' would run into the closing "-->"
        if (knownCharacter == '-') {
            _writer.write(' ');
        }
        
        _writer.write("-->");

        return this;
    }

    /**
     * The buffer slice is wrapped, not copied.
     */
    public XmlWriter writeComment(char[] buffer, int offset, int length) throws java.io.IOException {
	return writeComment(new CharArrayCharSequence(buffer, offset, length));    
    }

    public XmlWriter writeText(java.lang.CharSequence text) throws java.io.IOException {
        if (_inTag) {
            _writer.write('>');
            _inTag = false;
        }

        // Text is escaped but not indented; the lock then keeps the following tag inline.
        writeEncodedValue(text);
        _lineBreakLock = true;

        return this;
    }

    public XmlWriter writeText(char[] buffer, int offset, int length) throws java.io.IOException {
	return writeText(new CharArrayCharSequence(buffer, offset, length)); 
    }

    /**
     * Text is written raw, with no escaping or charset check; only "]]>" is handled.
     */
    public XmlWriter writeCDATASection(String data) throws java.io.IOException {
        if (_inTag) {
            _writer.write('>');
            _inTag = false;
        }

        _writer.write("<![CDATA[");
        
        int curPosition = 0;
        int cdataEnd = -1;
        
        // Each "]]>" is split across two sections. For "x]]>y": the match is at 1, "x]]" is
        // written, then "]]><![CDATA[", and the scan resumes at 3, giving
        // "<![CDATA[x]]]]><![CDATA[>y]]>".
        while((cdataEnd = data.indexOf("]]>", curPosition)) != -1) {
    	    _writer.write(data.substring(curPosition, cdataEnd + 2));
    	    _writer.write("]]><![CDATA[");
    	    curPosition = cdataEnd + 2;
        }
        
        if (curPosition < data.length()) {
	    _writer.write(data.substring(curPosition));
        }

        _writer.write("]]>");
        _lineBreakLock = true;
        
        return this;
    }
    
    public XmlWriter writeCDATASection(byte[] data) throws java.io.IOException {
        return writeCDATASection(data, 0, data.length);
    }
    
    /**
     * Binary data is Base64-encoded inside the CDATA section, so it needs no escaping.
     */
    public XmlWriter writeCDATASection(byte[] data, int offset, int length) throws java.io.IOException {
        if (_inTag) {
            _writer.write('>');
            _inTag = false;
        }

        _writer.write("<![CDATA[");
        writeBase64Value(data, offset, length);
        _writer.write("]]>");
        
        _lineBreakLock = true;
        return this;
    }

    /**
     * Inserted verbatim with no escaping; the stack and line-break lock are left unchanged, so the
     * fragment must be well-formed on its own.
     */
    public XmlWriter writeFragment(String fragment) throws java.io.IOException {
        if (_inTag) {
            _writer.write('>');
            _inTag = false;
        }
        
        _writer.write(fragment);
        return this;
    }

    /**
     * Escapes the five XML special characters and writes any char outside the encoding as a
     * decimal reference. Control chars below 0x20, including tab and newline, always become
     * references such as "&#10;".
     */
    private void writeEncodedValue(java.lang.CharSequence value) throws java.io.IOException {
        for(int i=0; i < value.length(); ++i) {
            char ch = value.charAt(i);
            
            if (ch == '&') {
                _writer.write("&amp;");
            } else if (ch == '<') {
                _writer.write("&lt;");
            } else if (ch == '>') {
                _writer.write("&gt;");
            } else if (ch == '\"') {
                _writer.write("&quot;");
            } else if (ch == '\'') {
                _writer.write("&apos;");
            } else if (!_charsetEncoder.isCharsetChar(ch)) {
                // A valid surrogate pair yields a single code point reference, e.g. U+1F600 gives
                // "&#128512;"; the index is advanced past the low surrogate. A lone surrogate is
                // written as its own reference.
                if (Character.isHighSurrogate(ch) && i + 1 < value.length() && Character.isLowSurrogate(value.charAt(i + 1))) {
                    _writer.write("&#" + Character.toCodePoint(ch, value.charAt(++i)) + ";");
                } else {
                    writeEntity(ch);
                }
            } else {
                _writer.write(ch);
            }
        }
    }

    private void writeEntity(char ch) throws java.io.IOException {
        _writer.write("&#");
        _writer.write(java.lang.Integer.toString(ch));
        _writer.write(';');
    }
    
    /**
     * Encodes in 3-byte groups, each giving 4 characters; the remainder of 1 or 2 bytes is padded
     * with "==" or "=".
     */
    private void writeBase64Value(byte[] data, int offset, int length) throws java.io.IOException {
        // For length 5: gLen = 1 full group and last = 2 leftover bytes, giving 4 + 3 characters
        // and one '='.
        int gLen = length/3;
        int last = length-(3*gLen);
        int sourcePos = offset;

        for (int i=0; i < gLen; i++) {
            // Masking with 0xff undoes sign extension, so a byte of -1 becomes 255 before
            // shifting.
            int b0 = 0xff & data[sourcePos++];
            int b1 = 0xff & data[sourcePos++];
            int b2 = 0xff & data[sourcePos++];
            _writer.write(_intToBase64[b0>>2]);
            // Combines the low 2 bits of b0, shifted into bits 4-5, with the high 4 bits of b1.
            _writer.write(_intToBase64[((b0<<4) & 0x3f) | (b1>>4)]);
            _writer.write(_intToBase64[((b1<<2) & 0x3f) | (b2>>6)]);
            _writer.write(_intToBase64[b2 & 0x3f]);
        }
        
        if (last != 0) {
            int b0 = 0xff & data[sourcePos++];
            
            _writer.write(_intToBase64[b0>>2]);
            
            if (last == 1) {
                // A single leftover byte gives 2 characters, the second holding its low 2 bits
                // followed by zeros.
                _writer.write(_intToBase64[(b0<<4) & 0x3f]);
                _writer.write("==");
            } else {
                int b1 = 0xff & data[sourcePos++];
                _writer.write(_intToBase64[((b0<<4) & 0x3f) | (b1>>4)]);
                _writer.write(_intToBase64[((b1<<2) & 0x3f)]);
                _writer.write('=');
            }
        }
    }

    /**
     * A null indent turns off all line breaks; an empty indent gives line separators with no
     * indentation. Depth comes from the current stack size.
     */
    private void writeLineBreak() throws java.io.IOException {
        if (_format.getIndent() != null) {
            _writer.write(_format.getLineSeparator());
            
            if (!_stack.isEmpty() && _format.getIndent().length() > 0) {
                for (int i=0; i < _stack.size(); ++i) {
                    _writer.write(_format.getIndent());
                }
            }
        }
    }

    public void flush() throws java.io.IOException {
        _writer.flush();
    }

    /**
     * The writer is closed before the check, so the output is released even when unclosed tags
     * trigger the exception.
     */
    public void close() throws java.io.IOException {
        _writer.close();
        
        if (!_stack.isEmpty()) {
            throw new java.io.IOException("tag \""+_stack.peek()+"\" has not been closed");
        }
    }

    /**
     * Everything from 0x20 up is literal, including surrogate halves; only controls below 0x20
     * become references.
     */
    private class UnicodeEncoder implements XmlWriterImpl.CharsetEncoder {
        public boolean isCharsetChar(char ch) {
            return ch >= 0x0020;
        }
    }

    /**
     * Only printable ASCII, 0x20 through 0x7F, is written literally.
     */
    private class UsAsciiEncoder implements XmlWriterImpl.CharsetEncoder {
        public boolean isCharsetChar(char ch) {
            return (ch >= 0x0020) && (ch <= 0x007F);
        }
    }

    /**
     * Accepts Latin-1 chars up to 0xFF except ISO controls, so both 0x00-0x1F and 0x7F-0x9F become
     * references.
     */
    private class Iso8859Latin1Encoder implements XmlWriterImpl.CharsetEncoder {
        public boolean isCharsetChar(char ch) {
            return (ch <= 0x00FF) && !Character.isISOControl(ch);
        }
    }
}
