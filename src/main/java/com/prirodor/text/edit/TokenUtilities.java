package com.prirodor.text.edit;

import java.awt.Color;
import java.awt.Font;
import java.util.Iterator;

import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.JTextComponent;

//------------------------------------------------------------------------------
//
// TokenUtilities
//
//------------------------------------------------------------------------------

/**
 * A collection of static methods that operate on TokenDocument
 * instances.
 *
 */
public class TokenUtilities {

  //----------------------------------------------------------------------------
  //
  // Constructors
  //
  //----------------------------------------------------------------------------

  /**
   * Not intended to be instantiated.
   */
  private TokenUtilities () {
  }
  
  //----------------------------------------------------------------------------
  //
  // Methods
  //
  //----------------------------------------------------------------------------
 
  /**
   * Invokes a method on each contiguous segment of characters in a document
   * that correspond to a single scanner token.
   * 
   * @param doc A TokenDocument.
   * @param offset Offset of the range to process.
   * @param length Length of the range to process.
   * @param processor The method to call.
   * @return false if the processor stopped the processing, true otherwise.
   */
  public static boolean processTokens (TokenDocument doc, int offset, int length, TokenProcessor processor) throws BadLocationException {
    for (int docOffset = offset, endOffset = offset+length; docOffset < endOffset;) {
      Element element = doc.getElementFromOffset(docOffset);
      int elementEnd = Math.min(element.getEndOffset(), endOffset);
      int tokOffset = element.getStartOffset();
      Iterator iterator = doc.forceTokenSequence(element).iterator();
      while (iterator.hasNext() && tokOffset < endOffset) {
        Token token = (Token)iterator.next();
        if (docOffset < tokOffset+token.count) {
          int textOffset;
          int textCount;
          if (docOffset > tokOffset) {          
            textOffset = docOffset;
            textCount = Math.min(token.count - (docOffset - tokOffset), endOffset - docOffset);
          }
          else {
            textOffset = tokOffset;
            textCount = Math.min(endOffset - textOffset, token.count);
          }
          if (!processor.process(doc, textOffset, textCount, token.type))
            return false;          
        }
        tokOffset += token.count;
      }
      docOffset = elementEnd;
    }    
    return true;
  }

  /**
   * Builds HTML text from a portion of a TokenDocument.
   * @param component Component to use as a context for font/color defaults.
   * @param doc A TokenDocument.
   * @param offset Offset of the range to process.
   * @param length Length of the range to process.
   * @param context Mapping Token types to HTML formatting parameters.
   */
  public static String getHtmlText (JTextComponent component, TokenDocument doc, int offset, int length, final TokenContext context) {
    final StringBuffer buffer = new StringBuffer();
    buffer.append("<html>\n<head>\n");
    buffer.append("<meta http-equiv=Content-Type content=\"text/html; charset=utf-8\"/>\n");
    buffer.append("<style>\n");
    buffer.append("body {");
    Color color = component.getForeground();
    if (color != null)
      buffer.append("color:#").append(toHexString(color.getRGB() & 0x00ffffff, 6)).append(";");
    Font font = component.getFont();
    if (font != null) {
      buffer.append("font-family:").append(font.getFontName()).append(";");
      buffer.append("font-size:").append(font.getSize()).append("px;");
      buffer.append("font-weight:").append(font.isBold() ? "bold" : "normal").append(";");
      buffer.append("font-style:").append(font.isItalic() ? "italic" : "normal").append(";");
    }
    buffer.append("}\n");    
    for (Iterator i = context.getTokenTypes().iterator(); i.hasNext();) {
      TokenType type = (TokenType)i.next();
      buffer.append(".").append(type.getTypeName()).append(" {");
      color = context.getForeground(type);
      if (color != null)
        buffer.append("color:#").append(toHexString(color.getRGB() & 0x00ffffff, 6)).append(";");
      font = context.getFont(type);
      if (font != null) {
        buffer.append("font-family:").append(font.getFontName()).append(";");
        buffer.append("font-size:").append(font.getSize()).append("px;");
        buffer.append("font-weight:").append(font.isBold() ? "bold" : "normal").append(";");
        buffer.append("font-style:").append(font.isItalic() ? "italic" : "normal").append(";");
      } 
      buffer.append("}\n");    
    }
    buffer.append("</style>\n");
    buffer.append("</head>\n");
    buffer.append("<body>\n");
    buffer.append("<!--StartFragment--><pre>");
    try {
      processTokens(
        doc, offset, length, 
        new TokenProcessor() {
          public boolean process (TokenDocument doc, int offset, int count, TokenType type) throws BadLocationException {
            String text = doc.getText(offset, count);
            buffer.append("<span class=\"").append(type.getTypeName()).append("\">");
            for (int i = 0; i < text.length(); i++) {
              char c = text.charAt(i);
              if (c == '&')
                buffer.append("&amp;");
              else if (c == '<')
                buffer.append("&lt;");
              else if (c == '>')
                buffer.append("&gt;");
              else if (c == '\"')
                buffer.append("&quot;");
              else if (c == '\n')
                buffer.append("<br/>");
              else
                buffer.append(c);
            }
            buffer.append("</span>");
            return true;
          }
      });
    } catch (BadLocationException e) {
      e.printStackTrace();
    }
    buffer.append("</pre><!--EndFragment-->\n");
    buffer.append("</body>\n");
    buffer.append("</html>");
    return buffer.toString();
  }

  /**
   * Converts a number to hexadecimal, zero-padded to six digits.
   *
   * @param n An integer.
   * @param minlen Unused; the result is always padded to six digits.
   */
  private static String toHexString (int n, int minlen) {
    StringBuffer buf = new StringBuffer(6);
    String hex = Integer.toHexString(n);
    for (int i = hex.length(); i < 6; i++)
      buf.append("0");
    buf.append(hex);
    return buf.toString();
  }

  //----------------------------------------------------------------------------
  //
  // Inner Classes
  //
  //----------------------------------------------------------------------------

  /**
   * Defines the operation to perform on each token range.
   */
  public interface TokenProcessor {

    /**
     * Performs a transformation on a range of characters in a TokenDocument.
     * @param doc A TokenDocument.
     * @param offset Offset of the range to process.
     * @param length Length of the range to process.
     * @param type The TokenType associated with this range.
     * @throws BadLocationException A problem occurred accessing or updating
     * the document.
     * @return true if processing should continue, false there is no 
     * further processing necessary.
     */
    boolean process (TokenDocument doc, int offset, int length, TokenType type) throws BadLocationException;
  }
}
