/*
 * Provides static helpers over a Swing Document: line lookups through the children of the default
 * root element, reading and replacing the whole text, and substring search. Search builds a
 * BoyerMoorePattern for the string and case mode, then runs it over a DocumentCharacterIterator
 * from fromIndex up to the document length.
 */
package com.prirodor.text;

import com.prirodor.text.pattern.BoyerMoorePattern;

import java.awt.Toolkit;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.Segment;

public class Documents {

  private Documents() {
  }

  public static int getLineCount(Document document) {
    // Each child element of the default root is counted as one line.
    return document.getDefaultRootElement().getElementCount();
  }

  public static int getLineIndex(Document document, int offset) {
    return document.getDefaultRootElement().getElementIndex(offset);
  }

  public static int getLineStartOffset(Document document, int line) {
    return document.getDefaultRootElement().getElement(line).getStartOffset();
  }

  public static int getLineEndOffset(Document document, int line) {
    // The end offset is one past the line's last character, and the next line starts there.
    return document.getDefaultRootElement().getElement(line).getEndOffset();
  }

  public static void getLineText(Document document, int line, Segment segment) throws BadLocationException {
    Element element = document.getDefaultRootElement().getElement(line);

    element.getDocument().getText(element.getStartOffset(), element.getEndOffset() - element.getStartOffset(), segment);
  }

  public static String getText(Document document) {
    try {
      return document.getText(0, document.getLength());
    } catch (BadLocationException e) {
      // A failed read returns null instead of throwing.
      return null;
    }
  }

  public static void setText(Document document, String text) {
    try {
      // The text is replaced by removing everything and then inserting at 0; a
      // BadLocationException is signalled only by a beep.
      document.remove(0, document.getLength());
      document.insertString(0, text, null);
    } catch (BadLocationException e) {
      Toolkit.getDefaultToolkit().beep();
    }
  }

  public static int indexOf(Document document, String search) {
    return match(document, search, 0, false);
  }

  public static int indexOf(Document document, String search, int fromIndex) {
    return match(document, search, fromIndex, false);
  }

  public static int indexOfIgnoreCase(Document document, String search) {
    return match(document, search, 0, true);
  }

  public static int indexOfIgnoreCase(Document document, String search, int fromIndex) {
    return match(document, search, fromIndex, true);
  }

  private static int match(Document document, String search, int fromIndex, boolean ignoreCase) {
    // A new pattern is built on every call, so nothing is cached between searches.
    BoyerMoorePattern pattern = new BoyerMoorePattern(search, ignoreCase);

    return pattern.match(new DocumentCharacterIterator(document), fromIndex, document.getLength());
  }

}
