package com.prirodor.text.edit;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;
import java.util.Iterator;

import javax.swing.event.DocumentEvent;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.JTextComponent;
import javax.swing.text.Segment;
import javax.swing.text.TabExpander;
import javax.swing.text.ViewFactory;

//------------------------------------------------------------------------------
//
// TokenView
//
//------------------------------------------------------------------------------

/**
 * A TextEditorView that renders a TokenDocument, in which segments of
 * text are represented by a sequence of tokens.
 *
 */
public class TokenView extends TextEditorView {

  /*
   * Associates token types with display fonts and colors.
   */
  protected TokenContext _tokenContext;

  //---------------------------------------------------------------------------
  //
  // Constructors
  //
  //---------------------------------------------------------------------------

  /**
   * Creates a view that will represent the specified document line. The line
   * contains a sequence of tokens which are used when rendering segments
   * of the document.
   *
   * @param element The Element represented by this view.
   * @param context The TokenContext used to map TokenType
   * values to Font/Color combinations.
   */
  public TokenView (Element element, TokenContext context) {
    super(element);
    _tokenContext = context;
  }

  //---------------------------------------------------------------------------
  //
  // Methods
  //
  //---------------------------------------------------------------------------

  /**
   * Returns the TokenContext object currently used to map TokenType
   * values to display fonts and colors.
   *
   * @return A TokenContext.
   */
  public TokenContext getTokenContext () {
    return _tokenContext;
  }

  /**
   * Renders the view.
   *
   * @param g The rendering surface to use.
   * @param bounds The allocated region in which to render.
   */
  public void paint (Graphics g, Shape bounds) {
    JTextComponent container = ((JTextComponent)getContainer());
    _selectedColor = container.getSelectedTextColor();
    _caretSelectionVisible = container.getCaret().isSelectionVisible();
    super.paint(g, bounds);
  }

  /**
   * Renders the given range as selected text.
   *
   * @param g The rendering surface to use.
   * @param x The starting location for the text.
   * @param y The location for the text's baseline.
   * @param p0 The offset in the model to start rendering at.
   * @param p1 The offset in the model to end rendering at.
   * @return The next location.
   * @throws BadLocationException The given range is invalid.
   */
  protected int drawSelectedText (Graphics g, int x, int y, int p0, int p1) throws BadLocationException {
    return drawText(g, x, y, p0, p1, true);
  }

  /**
   * Renders the given range as unselected text.
   *
   * @param g The rendering surface to use.
   * @param x The starting location for the text.
   * @param y The location for the text's baseline.
   * @param p0 The offset in the model to start rendering at.
   * @param p1 The offset in the model to end rendering at.
   * @return The next location.
   * @throws BadLocationException The given range is invalid.
   */
  protected int drawUnselectedText (Graphics g, int x, int y, int p0, int p1) throws BadLocationException {
    return drawText(g, x, y, p0, p1, false);
  }

  /**
   * Renders the given range as text.
   *
   * @param g The rendering surface to use.
   * @param x The starting location for the text.
   * @param y The location for the text's baseline.
   * @param p0 The offset in the model to start rendering at.
   * @param p1 The offset in the model to end rendering at.
   * @param selected Whether the range represents selected text.
   * @return The next location.
   * @throws BadLocationException The given range is invalid.
   */
  protected int drawText (Graphics g, int x, int y, int p0, int p1, boolean selected) throws BadLocationException {
    TokenDocument doc = (TokenDocument)getDocument();
    Element elem = doc.getElementFromOffset(p0);
    TokenSequence tokenSequence = doc.forceTokenSequence(elem);
    Segment segment = doc.getText(elem, getLineBuffer());
    int elementOffset = p0-elem.getStartOffset();
    int count = p1-p0;
    segment.offset += elementOffset;
    Iterator i = tokenSequence.iterator(elementOffset, count);
    while (i.hasNext()) {
      Token token = (Token)i.next();
      g.setFont(_tokenContext.getFont(token.type));
      if (selected && _caretSelectionVisible) {
        g.setColor(_selectedColor);
      }
      else {
        g.setColor(_tokenContext.getForeground(token.type));
      }
      segment.count = token.count;
      x = drawTabbedText(segment, x, y, g, this, p0); 
      segment.offset += segment.count;
      p0 += segment.count;
    }    
    return x;
  }

  /**
   * Draws the segment of text, expanding any tabs that are found. The
   * TabExpander has the responsibility of determining how many spaces a tab
   * should represent.
   *
   * @param s the source of the text
   * @param x the X origin >= 0
   * @param y the Y origin >= 0
   * @param g the graphics context
   * @param e how to expand the tabs when encountered, or null if
   * tabs should simply advance to the next character position.
   * @param startOffset starting document location of the text >= 0
   * @return the X location at the end of the drawn text >= 0
   */
  public static final int drawTabbedText (Segment s, int x, int y, Graphics g, TabExpander e, int startOffset) {
    FontMetrics metrics = g.getFontMetrics();
    int nextX = x;
    char[] txt = s.array;
    int txtOffset = s.offset;
    int charCount = 0; // number of chars since last flush
    int startIndex = s.offset; // starting array index of pending text.
    int n = s.offset + s.count;
    for (int i = txtOffset; i < n; i++) {
      if (txt[i] == '\t') {
        if (charCount > 0) {
          g.drawChars(txt, startIndex, charCount, x, y);
          charCount = 0;
        }
        startIndex = i+1;
        if (e != null) {
          nextX = (int)e.nextTabStop(nextX, startOffset+i - txtOffset);
        }
        else {
          nextX += metrics.charWidth(' ');
        }
        x = nextX;
      }
      else if (txt[i] == '\n' || txt[i] == '\r') {
        if (charCount > 0) {
          g.drawChars(txt, startIndex, charCount, x, y);
          charCount = 0;
        }
        startIndex = i+1;
        x = nextX;
      }
      else {
        charCount += 1;
        nextX += metrics.charWidth(txt[i]);
      }
    }
    if (charCount > 0) {
      g.drawChars(txt, startIndex, charCount, x, y);
    }
    return nextX;
  }

  /**
   * Forwards the insertion to the superclass.
   *
   * @param changes The DocumentEvent.
   * @param a The current allocation of the view.
   * @param ft The ViewFactory.
   */
  public void insertUpdate (DocumentEvent changes, Shape a, ViewFactory ft) {
    super.insertUpdate(changes, a, ft);
  }

  /**
   * Forwards the removal to the superclass.
   *
   * @param changes The DocumentEvent.
   * @param a The current allocation of the view.
   * @param ft The ViewFactory.
   */
  public void removeUpdate (DocumentEvent changes, Shape a, ViewFactory ft) {
    super.removeUpdate(changes, a, ft);
  }

  /**
   * Repaints the lines covered by the changed range.
   *
   * @param changes The DocumentEvent.
   * @param a The current allocation of the view.
   * @param ft The ViewFactory.
   */
  public void changedUpdate (DocumentEvent changes, Shape a, ViewFactory ft) {
    int min = changes.getOffset();
    int max = min + changes.getLength();
    damageRange(min, max, a);
  }

  private void damageRange (int min, int max, Shape a) {
    Component host = getContainer();
    if (host.isShowing() && a != null) {
      Element docRoot = getElement();
      int startLine = docRoot.getElementIndex(min);
      int endLine = docRoot.getElementIndex(max);
      Rectangle r0 = calculateLineRect(a, startLine);
      Rectangle r1 = calculateLineRect(a, endLine);
      if (r0 != null && r1 != null) {
        Rectangle repaint = r0.union(r1);
        host.repaint(repaint.x, repaint.y, repaint.width, repaint.height);
      }
      else {
        host.repaint();
      }
    }
  }

  /**
   * Calculate a rectangle representing the given line number. This is ignoring
   * lines (and characters) along the x axis for now.
   *
   * @param a The allocation of the view.
   * @param line The line number.
   * @return A Rectangle.
   */
  private Rectangle calculateLineRect (Shape a, int line) {
    Rectangle r = null;
    if (metrics != null) {
      Rectangle bounds = a.getBounds();
      r = new Rectangle(bounds.x, bounds.y+ (line * metrics.getHeight()), bounds.width, metrics.getHeight());
    }
    return r;
  }

  //---------------------------------------------------------------------------
  //
  // Fields
  //
  //---------------------------------------------------------------------------
  
  /*
   * Selected text color and caret selection visibility, cached in the "paint"
   * method and used by the "drawXXXText" methods instead of querying the
   * component.
   */
  protected transient Color _selectedColor;
  protected transient boolean _caretSelectionVisible;

}
