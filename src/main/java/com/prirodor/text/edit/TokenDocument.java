package com.prirodor.text.edit;

import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.event.DocumentEvent;
import javax.swing.text.AbstractDocument;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.GapContent;
import javax.swing.text.Segment;

//------------------------------------------------------------------------------
//
// TokenDocument
//
//------------------------------------------------------------------------------

/**
 * Internally, a Swing Document is structured using a tree of {@link
 * Element Element}s, which persists between document events (an Element
 * defines a specific range of a document). Internally, we can associate one
 * sequence of tokens with each of these Element's.  Externally we may update
 * these expressions with each Document change, and paint the contents based
 * upon the "color" expressions.
 *
 */
public class TokenDocument extends TextEditorDocument {

  /*
   * Scanner to be used when identifying tokens.
   */
  private Scanner _scanner;

  /*
   * A WeakHashMap is used to associate TokenSequence objects with Element
   * objects in the document element tree.  When the document is updated, we
   * determine the set of elements that have been either added or removed.
   * A WeakHashMap allows us to store metadata for Document Element
   * objects without prohibiting their removal.
   */
  private final Map _tokenSequences = new WeakHashMap();


  //----------------------------------------------------------------------------
  //
  // Constructors
  //
  //----------------------------------------------------------------------------

  /**
   * Creates a new TokenDocument that is tokenized by the given scanner.
   *
   * @param scanner The scanner; must not be null.
   */
  public TokenDocument (Scanner scanner) {
    super(new GapContent(1024));
    _scanner = scanner;
    if (_scanner == null)
      throw new IllegalArgumentException("scanner must not be null");
  }

  //----------------------------------------------------------------------------
  //
  // Overrides
  //
  //----------------------------------------------------------------------------

  /**
   * Responds to an insertion event by rescanning the lines affected by the
   * change.
   *
   * @param e The DocumentEvent.
   */
  protected void fireInsertUpdate (DocumentEvent e) {
    super.fireInsertUpdate(e);
    int min = Integer.MAX_VALUE;
    int max = Integer.MIN_VALUE;
    DocumentEvent.ElementChange dec = e.getChange(getDefaultRootElement());
    if (dec != null) {
      Element[] added = dec.getChildrenAdded();
      for (int i = 0; i < added.length; i++) {
        min = Math.min(min, added[i].getStartOffset());
        max = Math.max(max, added[i].getEndOffset());
      }
    }
    Element curElement = getElementFromOffset(e.getOffset());
    min = Math.min(min, curElement.getStartOffset());
    max = Math.max(max, curElement.getEndOffset());
    validateRange(min, max);
  }

  /**
   * Responds to a removal event by rescanning the lines affected by the
   * change.
   *
   * @param e The DocumentEvent.
   */
  protected void fireRemoveUpdate (DocumentEvent e) {
    super.fireRemoveUpdate(e);
    int min = Integer.MAX_VALUE;
    int max = Integer.MIN_VALUE;
    DocumentEvent.ElementChange dec = e.getChange(getDefaultRootElement());
    if (dec != null) {
      Element[] removed = dec.getChildrenRemoved();
      for (int i = 0; i < removed.length; i++) {
        min = Math.min(min, removed[i].getStartOffset());
        max = Math.max(max, removed[i].getEndOffset());
      }
    }
    Element curElement = getElementFromOffset(e.getOffset());
    min = Math.min(min, curElement.getStartOffset());
    max = Math.max(max, curElement.getEndOffset());
    validateRange(min, max);
  }

  //----------------------------------------------------------------------------
  //
  // Accessors
  //
  //----------------------------------------------------------------------------

  /**
   * Returns the TokenSequence associated with the given Element.
   *
   * @param element An Element.
   * @return A TokenSequence.
   */
  public TokenSequence getTokenSequence (Element element) {
    return (TokenSequence)_tokenSequences.get(element);
  }

  /**
   * Returns, and possibly creates, the TokenSequence currently associated
   * with the given {@link Element Element}.
   *
   * @param element An Element.
   * @return A TokenSequence.
   */
  public TokenSequence forceTokenSequence (Element element) {
    TokenSequence prev = (TokenSequence)_tokenSequences.get(element);
    if (prev == null) {
      prev = new TokenSequence();
      _tokenSequences.put(element, prev);
    }
    return prev;
  }

  /**
   * Stores the given TokenSequence as metadata for the specified
   * Element.
   *
   * @param element An Element.
   * @param cis A TokenSequence.
   */
  public void setTokenSequence (Element element, TokenSequence cis) {
    _tokenSequences.put(element, cis);
  }

  /**
   * Returns the Scanner currently in use for this document.
   */
  public Scanner getScanner () {
    return _scanner;
  }

  /**
   * Updates the tokenizer for this document.
   */
  public void setScanner (Scanner scanner) {
    _scanner = scanner;
    validateRange(0, getLength());
  }

  //----------------------------------------------------------------------------
  //
  // Other Methods
  //
  //----------------------------------------------------------------------------

  /*
   * Returns the document line (model element) for the given offset.
   */
  public Element getElementFromOffset (int offset) {
    Element root = getDefaultRootElement();
    int lineNumber = root.getElementIndex(offset);
    return root.getElement(lineNumber);
  }

  /*
   * Returns the text in the specified document element.
   */
  public Segment getText (Element element, Segment text) {
    try {
      int offset = element.getStartOffset();
      int count = element.getEndOffset() - offset;
      getText(offset, count, text);
    } catch (BadLocationException e) {
      e.printStackTrace();
    }
    return text;
  }

  /*
   * Returns the text in the specified document element.
   */
  public String getText (Element element) {
    Segment seg = getText(element, new Segment());
    return new String(seg.array, seg.offset, seg.count);
  }

  /*
   * Returns the element preceding the given one.
   */
  public Element getPreviousElement (Element element) {
    Element root = getDefaultRootElement();
    int lineNumber = root.getElementIndex(element.getStartOffset());
    if (lineNumber > 0) {
      return root.getElement(lineNumber-1);
    }
    else {
      return null;
    }
  }

  /*
   * Returns the element following the given one.
   */
  public Element getNextElement (Element element) {
    Element root = getDefaultRootElement();
    int lineNumber = root.getElementIndex(element.getStartOffset());
    if (lineNumber < root.getElementCount()-1) {
      return root.getElement(lineNumber+1);
    }
    else {
      return null;
    }
  }

  /*
   * Validates the token sequences for elements contained in the given
   * range. This method validates "metadata" about the document--the token
   * sequences--against the current content of the document.
   */
  protected void validateRange (int offset, int end) {
    // Find the element containing the given offset position
    // Rescan starting at the line containing the given position
    Element curElement = getElementFromOffset(offset);
    Element lastElement = getPreviousElement(curElement);
    do {
      TokenSequence tc = forceTokenSequence(curElement);
      Token prevTC = tc.getLastToken();
      try {
        tc.clear();
        _scanner.scan(this, curElement);
      } catch (ScanException ex) {
        ex.printStackTrace();
      }
      lastElement = curElement;
      Token lastTC = tc.getLastToken();
      // Stop once past the range and the line ends in the same state as before
      if (curElement.getEndOffset() >= end
          && ((prevTC == null && lastTC == null)
              || (prevTC != null && prevTC.type.equals(lastTC.type) && prevTC.continued == lastTC.continued))) {
        break;
      }
      lastElement = curElement;
    } while ((curElement = getNextElement(curElement)) != null);
    int max = (lastElement == null) ? end : lastElement.getEndOffset();
    fireChangedUpdate(new AbstractDocument.DefaultDocumentEvent(offset, max-offset, DocumentEvent.EventType.CHANGE));
  }

}
