/*
 * An editor kit that supplies a TextEditorDocument, a view factory that wraps every element in a
 * TextEditorView, and its own line-break, line and word caret actions, which replace the stock
 * DefaultEditorKit actions under the same names. Each caret action finds the caret's line through
 * Documents, reads that line into a Segment, and scans it for spaces and tabs or for identifier
 * characters as isIdentifier defines them. A select flag fixed at construction decides whether the
 * action extends the selection or just moves the caret. The action array is built once per kit and
 * cached.
 */
package com.prirodor.text.edit;

import com.prirodor.text.Documents;

import java.awt.event.ActionEvent;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import javax.swing.Action;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.JTextComponent;
import javax.swing.text.Segment;
import javax.swing.text.TextAction;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;

public class TextEditorKit extends DefaultEditorKit {
  public Document createDefaultDocument() {
    return new TextEditorDocument();
  }
  
  public ViewFactory getViewFactory() {
    return new TextViewFactory();
  }
  
  /**
   * Built on the first call and cached in _actions, so later calls return the same array. The
   * order follows Hashtable iteration, not the order of insertion.
   */
  public Action[] getActions() {
    if (_actions == null) {
      Map actionMap = createDefaultActionMap();
      _actions = new Action[actionMap.size()];
      Iterator i = actionMap.values().iterator();
      int j=0;
      while (i.hasNext()) {
        _actions[j] = (Action) i.next();
        j++;
      }
    }
    return _actions;
  }
  
  /**
   * Inherited actions go in first, keyed by their NAME. The later puts reuse those keys and so
   * replace the stock actions. Hashtable rejects null keys, so an inherited action without a NAME
   * would throw NullPointerException here.
   */
  protected Map createDefaultActionMap() {
    Map a = new Hashtable();
    Action[] actions = super.getActions();
    for (int i=0; i<actions.length; i++) 
      a.put(actions[i].getValue(Action.NAME), actions[i]);
    a.put(DefaultEditorKit.insertBreakAction, 
          new InsertBreakAction());
    a.put(DefaultEditorKit.beginLineAction, 
          new BeginLineAction(DefaultEditorKit.beginLineAction, false));
    a.put(DefaultEditorKit.selectionBeginLineAction, 
          new BeginLineAction(DefaultEditorKit.selectionBeginLineAction, true));
    a.put(DefaultEditorKit.endLineAction, 
          new EndLineAction(DefaultEditorKit.endLineAction, false));
    a.put(DefaultEditorKit.selectionEndLineAction, 
          new EndLineAction(DefaultEditorKit.selectionEndLineAction, true));
    a.put(DefaultEditorKit.beginWordAction, 
          new BeginWordAction(DefaultEditorKit.beginWordAction, false));
    a.put(DefaultEditorKit.selectionBeginWordAction, 
          new BeginWordAction(DefaultEditorKit.selectionBeginWordAction, true));
    a.put(DefaultEditorKit.endWordAction, 
          new EndWordAction(DefaultEditorKit.endWordAction, false));
    a.put(DefaultEditorKit.selectionEndWordAction, 
          new EndWordAction(DefaultEditorKit.selectionEndWordAction, true));
    a.put(DefaultEditorKit.selectWordAction, 
          new SelectWordAction());
    a.put(DefaultEditorKit.nextWordAction, 
          new NextWordAction(DefaultEditorKit.nextWordAction, false) );
    a.put(DefaultEditorKit.selectionNextWordAction, 
          new NextWordAction(DefaultEditorKit.selectionNextWordAction, true) );
    a.put(DefaultEditorKit.previousWordAction, 
          new PreviousWordAction(DefaultEditorKit.previousWordAction, false) );
    a.put(DefaultEditorKit.selectionPreviousWordAction, 
          new PreviousWordAction(DefaultEditorKit.selectionPreviousWordAction, true) );
    return a;
  }

  /**
   * Inserts a newline and, when the autoIndent default is on, copies the current line's leading
   * whitespace after it.
   */
  public static class InsertBreakAction extends TextAction {
    public InsertBreakAction() {
      // Takes the shared defaults once, at construction; the flag itself is read again on every
      // action.
      this(TextEditorDefaults.getDefaults());
    }

    public InsertBreakAction(TextEditorDefaults defaults) {
      super(DefaultEditorKit.insertBreakAction);
      _textEditorDefaults = defaults;
    }
    
    public void actionPerformed(ActionEvent e) {
      JTextComponent target = getTextComponent(e);
      if (target == null)
        return;
      
      // On a read-only or disabled component nothing is inserted and the toolkit beeps instead.
      if (target.isEditable() && target.isEnabled()) {
        if ((_textEditorDefaults.getBoolean("autoIndent"))) {
          // Uses the start of the selection, so the indent comes only from text that
          // replaceSelection will keep.
          int selPos = Math.min(target.getCaret().getDot(), target.getCaret().getMark());
          Document doc = target.getDocument();
          int index = Documents.getLineIndex(doc, selPos);
          int offset = Documents.getLineStartOffset(doc, index);
          StringBuffer indent = new StringBuffer();
          // When the selection starts at the line start there is nothing to copy and the indent
          // stays empty.
          if (selPos>offset) {
            try {
              Segment seg = new Segment();
              doc.getDefaultRootElement().getElement(index).getDocument().
                getText(offset, selPos-offset, seg);
              // Counts leading whitespace only up to selPos. Example: the line "    foo" with the
              // caret after "fo" gives a segment "    fo", i ends at 4, and "\n" plus four spaces
              // is inserted.
              int i=0;
              while (i<seg.count && Character.isWhitespace(seg.array[seg.offset + i])) 
                i++;
              if (i>0)
                indent.append(new String(seg.array, seg.offset, i));
            } catch (BadLocationException bl) {
              // If the text can't be read, the indent stays empty but the newline is still
              // inserted.
              bl.printStackTrace();
            }
          }
          target.replaceSelection("\n"+indent.toString());
        } else // plain, no auto indent
          target.replaceSelection("\n");

      } else 
        target.getToolkit().beep();
    }
    
    private TextEditorDefaults _textEditorDefaults;
  }  

  // True for letters, digits and the underscore
  protected static boolean isIdentifier(char c) {
    return Character.isLetter(c) || Character.isDigit(c) || c=='_';
  }
  
  /**
   * Toggles the caret between the first non-blank character of the line and the line start.
   */
  protected static class BeginLineAction extends TextAction {
    public BeginLineAction(String name, boolean select) {
      super(name);
      _select = select;
    }
    public void actionPerformed(ActionEvent e) {
      JTextComponent target = getTextComponent(e);
      if (target==null)
        return;
      try {
        int caretPos = target.getCaretPosition();
        Document document = target.getDocument();
        int index = Documents.getLineIndex(document, caretPos);
        int offset = Documents.getLineStartOffset(document, index);
        Segment seg = new Segment();
        Documents.getLineText(document, index, seg);
        // Only spaces and tabs count as blanks here, unlike the Character.isWhitespace test used
        // for auto-indent.
        int i=0; 
        while (i<seg.count) {
          char c = seg.array[seg.offset + i]; 
          if (c==' ' || c=='\t') 
            i++;
          else
            break;
        }
        int pos;
        // Example: a line at offset 100 holding "  x=1" gives i = 2. A caret at 100 or 105 goes to
        // 102, and a caret at 101 or 102 goes to 100.
        if (caretPos==offset || caretPos>offset+i)
          pos = offset+i;
        else
          pos = offset; 
        // moveCaretPosition keeps the mark, so the selection grows. setCaretPosition collapses it.
        if (_select) 
          target.moveCaretPosition(pos);
        else
          target.setCaretPosition(pos);
      } catch (BadLocationException bl) {
        target.getToolkit().beep();
      }
    }
    
    /**
     * True for the selection variant of the action.
     */
    private boolean _select;
  }
  
  /**
   * Toggles the caret between the end of the line's text and the point before its trailing blanks.
   */
  protected static class EndLineAction extends TextAction {
    public EndLineAction(String name, boolean select) {
      super(name);
      _select = select;
    }
    public void actionPerformed(ActionEvent e) {
      JTextComponent target = getTextComponent(e);
      if (target==null)
        return;
      try {
        int caretPos = target.getCaretPosition();
        Document document = target.getDocument();
        int index = Documents.getLineIndex(document, caretPos);
        int offset = Documents.getLineEndOffset(document, index);
        Segment seg = new Segment();
        Documents.getLineText(document, index, seg);
        // Drops a final newline from the scan and moves offset back with it, so the end position
        // lands before the line break.
        if (seg.count>0 && seg.array[seg.offset + seg.count-1]=='\n') {
          seg.count--;
          offset--;
        }
        // Counts trailing spaces and tabs, scanning backward from the end of the text.
        int i=0; 
        while (i<seg.count) {
          char c = seg.array[seg.offset + seg.count-i-1]; 
          if (c==' ' || c=='\t') 
            i++;
          else
            break;
        }
        int pos;
        // Only a caret already at the end jumps back over the blanks. Example: "ab  \n" at offset
        // 0 gives offset 4 and i = 2, so a caret at 4 goes to 2 and any other caret goes to 4.
        if (caretPos==offset)
          pos = offset-i;
        else
          pos = offset; 
        if (_select) 
          target.moveCaretPosition(pos);
        else
          target.setCaretPosition(pos);
      } catch (BadLocationException bl) {
        target.getToolkit().beep();
      }
    }
    
    private boolean _select;
  }

  /**
   * Selects the identifier run around the caret. It first collapses the caret to the start of the
   * word, then extends the selection to the word's end.
   */
  static class SelectWordAction extends TextAction {
    public SelectWordAction() {
      super(DefaultEditorKit.selectWordAction);
      // These helper actions are held here only and are never put in the action map.
      _start = new BeginWordAction("pigdog", false);
      _end = new EndWordAction("pigdog", true);
    }
    
    public void actionPerformed(ActionEvent e) {
      _start.actionPerformed(e);
      _end.actionPerformed(e);
    }
    
    private Action _start, _end;
  }

  protected static class BeginWordAction extends TextAction {
    public BeginWordAction(String name, boolean select) {
      super(name);
      _select = select;
    }
    public void actionPerformed(ActionEvent e) {
      JTextComponent target = getTextComponent(e);
      if (target==null)
        return;
      try {
        int caretPos = target.getCaretPosition();
        Document document = target.getDocument();
        int index = Documents.getLineIndex(document, caretPos);
        int offset = Documents.getLineStartOffset(document, index);
        Segment seg = new Segment();
        Documents.getLineText(document, index, seg);
        // Cuts the segment to the text before the caret, then walks back over identifier
        // characters. Example: in "foo bar" with the caret at 6, 'a' and 'b' are skipped and the
        // caret stops at 4. A caret just after a non-identifier stays where it is.
        seg.count = caretPos-offset;
        while (seg.count>0 && isIdentifier(seg.array[seg.offset + seg.count-1])) {
          seg.count--;
        }
        int pos = offset+seg.count; 
        if (_select) 
          target.moveCaretPosition(pos);
        else
          target.setCaretPosition(pos);
      } catch (BadLocationException bl) {
        target.getToolkit().beep();
      }
    }
    
    private boolean _select;
  }

  protected static class EndWordAction extends TextAction {
    public EndWordAction(String name, boolean select) {
      super(name);
      _select = select;
    }
    public void actionPerformed(ActionEvent e) {
      JTextComponent target = getTextComponent(e);
      if (target==null)
        return;
      try {
        int caretPos = target.getCaretPosition();
        Document document = target.getDocument();
        int index = Documents.getLineIndex(document, caretPos);
        int startOffset = Documents.getLineStartOffset(document, index);
        int endOffset = Documents.getLineEndOffset(document, index);
        Segment seg = new Segment();
        Documents.getLineText(document, index, seg);
        if (seg.count>0 && seg.array[seg.offset + seg.count-1]=='\n') {
          seg.count--;
          endOffset--;
        } 
        // Scans forward from the caret over identifier characters. Because the newline was dropped
        // from the count, the scan can't run past the line break.
        int i = caretPos-startOffset;
        while (i<seg.count && isIdentifier(seg.array[seg.offset + i])) 
          i++;
        int pos = startOffset+i;
        if (_select) 
          target.moveCaretPosition(pos);
        else
          target.setCaretPosition(pos);
      } catch (BadLocationException bl) {
        target.getToolkit().beep();
      }
    }
    
    private boolean _select;
  }
  
  /**
   * Moves to the end of the next word on the line, or to the start of the next line when already
   * at the line end.
   */
  protected static class NextWordAction extends TextAction {
    public NextWordAction(String name, boolean select) {
      super(name);
      _select = select;
    }
    public void actionPerformed(ActionEvent e) {
      JTextComponent target = getTextComponent(e);
      if (target==null)
        return;
      try {
        int caretPos = target.getCaretPosition();
        int pos = caretPos;
        Document document = target.getDocument();
        int index = Documents.getLineIndex(document, pos);
        int endOffset = Documents.getLineEndOffset(document, index);
        Segment seg = new Segment();
        Documents.getLineText(document, index, seg);
        if (seg.count>0 && seg.array[seg.offset + seg.count-1]=='\n') {
          seg.count--;
          endOffset--;
        } 
        // At the end of the last line there is no next line, so the toolkit beeps and pos stays at
        // the caret.
        if (pos==endOffset) {
          if (index<Documents.getLineCount(document)-1) {
            index++;
            pos = Documents.getLineStartOffset(document, index);
          } else 
            target.getToolkit().beep();
        } else {
          int offset = Documents.getLineStartOffset(document, index); 
          int i = pos-offset; 
          // First skips non-identifiers, then the word itself. Example: in "a = bc" with the caret
          // at 1, the first loop stops at 4 and the second at 6.
          while (i<seg.count && !isIdentifier(seg.array[seg.offset + i])) 
            i++;
          while (i<seg.count && isIdentifier(seg.array[seg.offset + i])) 
            i++;
          pos = offset+i;
        }
        if (_select) 
          target.moveCaretPosition(pos);
        else
          target.setCaretPosition(pos);
      } catch (BadLocationException bl) {
        target.getToolkit().beep();
      }
    }
    
    private boolean _select;
  }

  /**
   * Mirrors NextWordAction, moving backward to the start of the previous word or to the end of the
   * previous line.
   */
  protected static class PreviousWordAction extends TextAction {
    public PreviousWordAction(String name, boolean select) {
      super(name);
      _select = select;
    }
    public void actionPerformed(ActionEvent e) {
      JTextComponent target = getTextComponent(e);
      if (target==null)
        return;
      try {
        int caretPos = target.getCaretPosition();
        int pos = caretPos;
        Document document = target.getDocument();
        int index = Documents.getLineIndex(document, pos);
        int offset = Documents.getLineStartOffset(document, index);
        // At a line start the caret goes to the end of the previous line's text, before its
        // newline. On the first line it beeps and stays put.
        if (pos==offset) {
          if (index>0) {
            index--;
            pos = Documents.getLineEndOffset(document, index);
            Segment seg = new Segment();
            Documents.getLineText(document, index, seg);
            if (seg.count>0 && seg.array[seg.offset + seg.count-1]=='\n') {
              seg.count--;
              pos--;
            } 

          } else 
            target.getToolkit().beep();
        } else {
          Segment seg = new Segment();
          Documents.getLineText(document, index, seg);
          seg.count = pos-offset;
          // Walks back over non-identifiers, then over the word. Example: in "ab  cd" with the
          // caret at 4, the spaces take it to 2 and "ab" takes it to 0.
          while (seg.count>0 && !isIdentifier(seg.array[seg.offset + seg.count-1])) 
            seg.count--;
          while (seg.count>0 && isIdentifier(seg.array[seg.offset + seg.count-1])) 
            seg.count--;
          pos = offset+seg.count;
        }
        if (_select) 
          target.moveCaretPosition(pos);
        else
          target.setCaretPosition(pos);
      } catch (BadLocationException bl) {
        target.getToolkit().beep();
      }
    }
    
    private boolean _select;
  }
  
  /**
   * An inner class; getViewFactory makes a new one on every call, and each element gets its own
   * TextEditorView.
   */
  public class TextViewFactory implements ViewFactory {
    public View create(Element elem) {
      return new TextEditorView(elem);
    }
  }

  /**
   * Null until getActions first runs.
   */
  private Action[] _actions = null;
}
