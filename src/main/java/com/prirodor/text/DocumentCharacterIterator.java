/*
 * Presents a Swing Document as a java.text.CharacterIterator over the range [begin, end), where
 * the position may also equal end. Characters come from a cached Segment that holds the text of
 * one child element of the document's default root. getChar refills that cache only when a
 * position falls outside the element's offsets, so stepping within one element reads the array
 * directly. init validates the arguments and empties the cache, and setDocument reuses it.
 */
package com.prirodor.text;

import java.text.CharacterIterator;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.Segment;

public class DocumentCharacterIterator implements CharacterIterator {
  private Document _document;
  private Element _rootElement;
  /**
   * _startOffset and _endOffset are the document offsets covered by _segment; -1 for both makes
   * every position miss, so the first read fills the cache.
   */
  private int _startOffset;
  private int _endOffset;
  private Segment _segment;
  private int _begin;
  private int _end;
  private int _pos;

  public DocumentCharacterIterator(Document document) {
    this(document, 0);
  }

  public DocumentCharacterIterator(Document document, int pos) {
    this(document, 0, document.getLength(), pos);
  }

  public DocumentCharacterIterator(Document document, int begin, int end, int pos) {
    _segment = new Segment();
    init(document, begin, end, pos);
  }

  private void init(Document document, int begin, int end, int pos) {
    if (document == null)
      throw new NullPointerException();

    // The range must lie inside the document with begin not after end; an empty range is allowed.
    if (begin < 0 || begin > end || end > document.getLength())
      throw new IllegalArgumentException("invalid text range");

    if (pos < begin || pos > end)
      throw new IllegalArgumentException("invalid position");

    _document = document;
    _begin = begin;
    _end = end;
    _pos = pos;
    _rootElement = document.getDefaultRootElement();
    // Emptying the cache keeps text from a previous document from being returned.
    _startOffset = -1;
    _endOffset = -1;
  }

  private void initSegment(int offset) throws BadLocationException {
    int index = _rootElement.getElementIndex(offset);
    Element element = _rootElement.getElement(index);
    _startOffset = element.getStartOffset();
    _endOffset = element.getEndOffset();
    // The whole element is loaded, so later reads inside it need no further getText call.
    element.getDocument().getText(_startOffset, _endOffset - _startOffset, _segment);
  }

  private char getChar(int pos) {
    if (pos < _startOffset || pos >= _endOffset) {
      try {
        initSegment(pos);
      } catch (BadLocationException e) {
        // When the text cannot be read, the caller receives DONE, the same value as at the end of
        // the range.
        e.printStackTrace();
        return CharacterIterator.DONE;
      }
    }

    // The index is the segment's own offset plus the distance from the element start; for example,
    // an element starting at 40, pos 43 and segment offset 100 give array index 103.
    return _segment.array[_segment.offset + pos - _startOffset];
  }

  public void setDocument(Document document) {
    init(document, 0, document.getLength(), 0);
  }

  public char first() {
    _pos = _begin;
    return current();
  }

  public char last() {
    // For an empty range, last leaves the position at end, so current returns DONE.
    if (_end != _begin)
      _pos = _end - 1;
    else
      _pos = _end;

    return current();
  }

  public char setIndex(int position) {
    if (position < _begin || position > _end)
      throw new IllegalArgumentException("invalid index");

    _pos = position;

    return current();
  }

  public char current() {
    // A position equal to end returns DONE without reading the document.
    return (_pos >= _begin && _pos < _end ? getChar(_pos) : CharacterIterator.DONE);
  }

  public char next() {
    // From the last character, next moves to end and returns DONE, as CharacterIterator requires.
    if (_pos < _end - 1) {
      _pos++;

      return getChar(_pos);
    } else {
      _pos = _end;
      return CharacterIterator.DONE;
    }
  }

  public char previous() {
    if (_pos > _begin) {
      _pos--;

      return getChar(_pos);
    } else {
      return CharacterIterator.DONE;
    }
  }

  public int getBeginIndex() {
    return _begin;
  }

  public int getEndIndex() {
    return _end;
  }

  public int getIndex() {
    return _pos;
  }

  public boolean equals(Object obj) {
    if (this == obj)
      return true;

    if (!(obj instanceof DocumentCharacterIterator))
      return false;

    DocumentCharacterIterator iter = (DocumentCharacterIterator)obj;

    // Comparing hash codes first rejects most unequal iterators before the document comparison.
    if (hashCode() != iter.hashCode())
      return false;

    if (!this._document.equals(iter._document))
      return false;

    if (this._pos != iter._pos || this._begin != iter._begin || this._end != iter._end)
      return false;

    return true;
  }

  public int hashCode() {
    // The hash mixes the document's hash with the three positions, matching the fields that equals
    // compares.
    return _document.hashCode() ^ _pos ^ _begin ^ _end;
  }

  public Object clone() {
    try {
      DocumentCharacterIterator other = (DocumentCharacterIterator)super.clone();
      // The clone gets its own Segment and an empty cache, because a shared Segment would let
      // either iterator's refill change the characters the other reads.
      other._segment = new Segment();
      other._startOffset = -1;
      other._endOffset = -1;
      return other;
    } catch (CloneNotSupportedException e) {
      throw new InternalError();
    }
  }
}
