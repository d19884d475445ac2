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
import javax.swing.text.WrappedPlainView;

public class WrappedTokenView
  extends WrappedPlainView
{
    //##################################################################################
    //## Variables
    //##################################################################################

    //########################
    //## protected

    protected TokenContext _tokenContext;
    
    //########################
    //## transient

    protected transient Color   _selectedColor;
    protected transient boolean _caretSelectionVisible;
    
    //##################################################################################
    //## Constructors
    //##################################################################################

    public WrappedTokenView(Element elem, TokenContext tokenContext, boolean wordWrap)
    {
        super(elem, wordWrap);
        _tokenContext = tokenContext;
    }
    
    //##################################################################################
    //## Accessor methods
    //##################################################################################
    
    public TokenContext getTokenContext()
    { return _tokenContext;
    }
    
    //##################################################################################
    //## Public methods + others
    //##################################################################################

    /**
     * Caches the selection colour and range before painting.
     */
    public void paint(Graphics g, Shape allocation)
    { JTextComponent c = (JTextComponent) getContainer();
      _selectedColor = c.getSelectedTextColor();
      _caretSelectionVisible = c.getCaret().isSelectionVisible();
      _sel0 = c.getSelectionStart();
      _sel1 = c.getSelectionEnd();
      super.paint (g, allocation);
    }

    /**
     * @param p0 starting document position
     * @param p1 ending document position
     * @param g the graphics context
     * @param x the starting X position
     * @param y the starting Y position
     */
    protected void drawLine(int p0, int p1, Graphics g, int x, int y)
    { // This is where the Element structure gets interesting:
      Element root = getElement();
      final int line_index = root.getElementIndex(p0);
      try
      { Element line = root.getElement(line_index);
        if(line.isLeaf()) drawText (line, p0, p1, g, x, y);
        else
        { final int first_index = line.getElementIndex(p0);
          final int last_index  = line.getElementIndex(p1);
          for(int i = first_index; i <= last_index; i++)
          { Element word = line.getElement(i);
            int s0 = word.getStartOffset();
            int s1 = word.getEndOffset();
            s0 = Math.max (s0, p0);
            s1 = Math.min (s1, p1);
            x = drawText (word, s0, s1, g, x, y);
          }
        }
      } catch(BadLocationException ex)
      { throw new IllegalStateException ("Can't render: "+p0+","+p1);
      }
    }
    
    private int _sel0;
    private int _sel1;

    /**
     * @param elem The Element containing the text
     * @param p0 starting document position
     * @param p1 ending document position
     * @param g the graphics context
     * @param x the starting X position
     * @param y the starting Y position
     * @return new x position
     */
    private int drawText(Element elem, int p0, int p1, Graphics g, int x, int y)
    throws BadLocationException
    { p1 = Math.min (getDocument().getLength(), p1);
      if(_sel0 == _sel1) x = drawUnselectedText (g, x, y, p0, p1);
      else if((p0 >= _sel0) && (p0 <= _sel1) && (p1 >= _sel0) && (p1 <= _sel1)) x = drawSelectedText  (g, x, y, p0, p1);
      else if((_sel0 >= p0) && (_sel0 <= p1))
      { if((_sel1 >= p0) && (_sel1 <= p1))
        { x = drawUnselectedText (g, x, y, p0,   _sel0);
          x = drawSelectedText   (g, x, y, _sel0, _sel1);
          x = drawUnselectedText (g, x, y, _sel1, p1);
        }
        else
        { x = drawUnselectedText (g, x, y, p0,   _sel0);
          x = drawSelectedText   (g, x, y, _sel0, p1);
      } }
      else if((_sel1 >= p0) && (_sel1 <= p1))
      { x = drawSelectedText   (g, x, y, p0,   _sel1);
        x = drawUnselectedText (g, x, y, _sel1, p1);
      }
      else x = drawUnselectedText (g, x, y, p0, p1);
      return x;
    }

    /**
     * @param g the graphics context
     * @param x the starting x position
     * @param y the starting y position
     * @param p0 the beginning position in the model
     * @param p1 the ending position in the model
     * @return the new x position
     * @exception BadLocationException Thrown if the range is invalid
     */
    protected int drawSelectedText(Graphics g, int x, int y, int p0, int p1)
    throws BadLocationException
    { return drawText  (g, x, y, p0, p1, true );
    }

    /**
     * @param g the graphics context
     * @param x the starting x position
     * @param y the starting y position
     * @param p0 the beginning position in the model
     * @param p1 the ending position in the model
     * @return the new x position
     * @exception BadLocationException Thrown if the range is invalid
     */
    protected int drawUnselectedText(Graphics g, int x, int y, int p0, int p1)
    throws BadLocationException
    { return drawText  (g, x, y, p0, p1, false);
    }

    /**
     * @param g the graphics context
     * @param x the starting x position
     * @param y the starting y position
     * @param p0 the beginning position in the model
     * @param p1 the ending position in the model
     * @param selected use the selected color
     * @return the new x position
     * @exception BadLocationException Thrown if the range is invalid
     */
    protected int drawText(Graphics g, int x, int y, int p0, int p1, boolean selected)
    throws BadLocationException
    { TokenDocument document = (TokenDocument) getDocument();
      Element       element  = document.getElementFromOffset (p0);
      TokenSequence sequence = document.forceTokenSequence(element);
      Segment segment = document.getText (element, getLineBuffer());
      int offset  = p0 - element.getStartOffset();
      int length  = p1 - p0;
      segment.offset += offset;
      Iterator tokens = sequence.iterator(offset, length);
      while(tokens.hasNext())
      { final Token token = (Token) tokens.next();
        { g.setFont (_tokenContext.getFont(token.type));
          if(selected && _caretSelectionVisible) g.setColor(_selectedColor);
          else                  g.setColor (_tokenContext.getForeground(token.type));
        }
        segment.count = token.count;
        x = drawTabbedText(segment, x, y, g, this, p0);
        segment.offset += segment.count;
        p0 += segment.count;
      }
      return x;
    }

    /**
     * Draws the given chars according to tab settings. Newline chars can embedded
     * in the text (but a tab should always be expanded).
     * 
     * @param s Array of chars to be drawn
     * @param x X origin where drawing will start
     * @param y Y origin where drawing will start
     * @param g Graphics to use for painting
     * @param e TabExpander used to calculate tab positions
     * @param startOffset Starting offset of the chars inside the document
     * @return New X origin to use for further drawing
     */
    public static final int drawTabbedText(Segment s, int x, int y, Graphics g, TabExpander e, int startOffset)
    { FontMetrics metrics = g.getFontMetrics();
      int        x0       = x;
      char[]     txt      = s.array;
      int        n        = 0;
      int        n0       = s.offset;
      int        i0       = s.offset;
      for(int i = i0, end = i0 + s.count; i < end; i++)
      { if(txt[i] == '\t')
        { if(n > 0)
          { g.drawChars (txt, n0, n, x, y);
            n  = 0;
          }
          n0 = i + 1;
          if(e != null) x0 = (int) e.nextTabStop(x0, startOffset + i - i0);
          else x0 += metrics.charWidth(' ');
          x = x0;
        }
        else if(txt[i] == '\n' || txt[i] == '\r')
        { if(n > 0)
          { g.drawChars (txt, n0, n, x, y);
            n = 0;
          }
          n0 = i + 1;
          x  = x0;
        }
        else
        { n++;
          x0+= metrics.charWidth (txt[i]);
      } }
      if(n > 0) g.drawChars (txt, n0, n, x, y);
      return x0;
    }

    /**
     * Called when text has been inserted into the model.
     * This method simply passes the event to the superclass.
     * 
     * @param changes The change information from the associated document.
     * @param a The current allocation of the view
     * @param f The factory to use to rebuild if the view has children
     */
    public void insertUpdate(DocumentEvent changes, Shape a, ViewFactory f)
    { super.insertUpdate (changes, a, f);
    }
    
    /**
     * Called when text has been removed from the model.
     * This method simply passes the event to the superclass.
     * 
     * @param changes The change information from the associated document.
     * @param a The current allocation of the view
     * @param f The factory to use to rebuild if the view has children
     */
    public void removeUpdate(DocumentEvent changes, Shape a, ViewFactory f)
    { super.removeUpdate (changes, a, f);
    }
    
    /**
     * Called when attributes in the model have changed.
     * Passes the event to the superclass and repaints the lines of the changed range.
     * 
     * @param changes The change information from the associated document.
     * @param a The current allocation of the view
     * @param f The factory to use to rebuild if the view has children
     */
    public void changedUpdate (DocumentEvent changes, Shape a, ViewFactory f)
    { super.changedUpdate (changes, a, f);
      
      // Only the text attributes have changed.
      // Repaint the lines covering the changed range.
      int s0 = changes.getOffset();
      int s1 = s0 + changes.getLength();
      Component c = getContainer();
      damageRange (s0, s1, a, c.getFontMetrics(c.getFont()));
    }
    private void damageRange(int s0, int s1, Shape allocation, FontMetrics metrics)
    { Component c = getContainer();
      if(c.isShowing() && (allocation != null))
      { Element   root = getElement();
        final int i0 = root.getElementIndex (s0);
        final int i1 = root.getElementIndex (s1);
        
        Rectangle r0 = calculateLineRect(allocation, i0, metrics);
        Rectangle r1 = calculateLineRect(allocation, i1, metrics);
        if((r0 == null) || (r1 == null)) c.repaint();
        else
        { Rectangle r = r0.union(r1);
          c.repaint (r.x, r.y, r.width, r.height);
    } } }
    private Rectangle calculateLineRect(Shape allocation, int lineIndex, FontMetrics metrics)
    { Rectangle invalid = null;
      
      if(metrics != null)
      { Shape line = getChildAllocation (lineIndex, allocation);
        if (line != null) invalid = line.getBounds();
      }
      return invalid;
    }
}
