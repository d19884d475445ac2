/*
 * Splits a character sequence into alternating markup tags and plain text runs, returned one at a
 * time through the iterator protocol. All constructors end in the Segment one, and the Segment's
 * cursor is the only state: each next() starts at the current character and leaves the cursor on
 * the first character of the following piece, so hasNext() only compares the cursor with the end
 * index.
 */
package com.prirodor.text;

import java.util.Iterator;

import javax.swing.text.Segment;

public class TaggedTextIterator implements Iterator {
    private Segment _segment;
    
    public TaggedTextIterator(String text) {
        this(text.toCharArray());
    }
    
    public TaggedTextIterator(char[] data) {
        this(data, 0, data.length);
    }
    
    public TaggedTextIterator(char[] data, int offset, int length) {
        this(new Segment(data, offset, length));
    }
    
    public TaggedTextIterator(Segment segment) {
        _segment = segment;
        // Only a cursor before the begin index is reset; any other position is where scanning
        // starts.
        if (_segment.getIndex() < _segment.getBeginIndex()) _segment.first();
    }
    
    /**
     * @see java.util.Iterator#hasNext()
     */
    public boolean hasNext() {
        return _segment.getIndex() < _segment.getEndIndex();
    }

    /**
     * @see java.util.Iterator#next()
     */
    public Object next() {
        char c = _segment.current();
        if (c == Segment.DONE) return null;
        if (c == '<') {
            /* start tag */
            StringBuffer buf = new StringBuffer();
            // For "<b>hi" this collects "<b>" and leaves the cursor on 'h'; a '<' with no closing
            // '>' takes the rest of the input as one tag.
            do {
                buf.append(c);
                c = _segment.next();
                if (c == '>') {
                    /*end tag */
                    buf.append(c);
                    _segment.next(); /* move past '>' */
                    break;
                }
            }
            while (c != Segment.DONE);
            return new Tag(buf.toString());
        }
        else {
            /* text */
            StringBuffer buf = new StringBuffer();
            // Text runs stop before the next '<' without consuming it, so "ab<i>" yields "ab" and
            // the following call starts on the tag.
            do {
                buf.append(c);
                c = _segment.next();
                if (c == Segment.DONE) break;
                if (c == '<') break;
            }
            while (c != Segment.DONE);
            return new Text(buf.toString());
        }
    }

    /**
     * @see java.util.Iterator#remove()
     */
    public void remove() {
        throw new UnsupportedOperationException();
    }
    
    public static class Tag {
        private final String _content;
        
        private Tag(String content) {
            _content = content;
        }
        
        public String toString() {
            return _content;
        }
    }

    public static class Text {
        private final String _content;
        
        private Text(String content) {
            _content = content;
        }
        
        public String toString() {
            return _content;
        }
    }
}
