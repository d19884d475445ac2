/*
 * Static helpers for measuring and drawing text that may span several lines, fetching a
 * component's paint buffer and mixing colors. getStringSize splits text at a separator, takes the
 * widest line as the width and the font height times the line count as the height. drawString uses
 * that size to place the first baseline for vertical alignment, then aligns and draws each line on
 * its own, moving down one font height per line. The blend and complement helpers work per RGB
 * channel on 0 to 255 values and return opaque colors.
 */
package com.prirodor.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

import javax.swing.RepaintManager;
import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicGraphicsUtils;

/*
 * Utility class with static graphics helper methods.
 */
public abstract class GraphicsUtilities implements SwingConstants {
  
  // CONSTANTS
  
  private static final String LINE_SEPARATOR = "\n";
  
  // CONSTRUCTORS
  
  private GraphicsUtilities() {
  }
  
  // METHODS
  
  /**
   * Retrieves the offscreen buffer image of the specified component from the current {@link RepaintManager}.
   * @param   component   component for which to retrieve the image
   * @return  image of the specified component
   */
  public static Image getComponentImage(final Component component) {
    // The result is the repaint manager's offscreen buffer requested at the component's current
    // size; the component is not painted into it here.
    final RepaintManager rm = RepaintManager.currentManager(component);
    final Dimension componentSize = component.getSize();
    final Image image = rm.getOffscreenBuffer(component,componentSize.width,componentSize.height);
    return image;
  }
  
  /**
   * Measures the width and height of a possibly multi-line string and returns them in a {@link Dimension} object.
   * A zero size is returned if the font metrics or the text are null.
   */
  public static Dimension getStringSize(final FontMetrics fm,final String text) {
    return getStringSize(fm,text,LINE_SEPARATOR);
  }
  
  /**
   * Measures the width and height of a string whose lines are split by the specified separator and returns them
   * in a {@link Dimension} object.  A zero size is returned if the font metrics or the text are null.
   */
  public static Dimension getStringSize(final FontMetrics fm,final String text,final String lineSeparator) {
    // Null metrics or null text give 0x0, while an empty string has no separator and measures as
    // one line of width 0 and one font height.
    final Dimension size = new Dimension(0,0);
    if(fm!=null&&text!=null) {
      if(text.indexOf(lineSeparator)==-1) {
        size.width = fm.stringWidth(text);
        size.height = fm.getHeight();
      }
      else { // composite text, with one or more line separators
        size.width = 0;
        // Example: "ab\ncdef" with a fixed 7-pixel glyph width and a 15-pixel font height yields
        // width 28, from the wider line, and height 30 for two lines.
        final StringDelimiterTokenizer st = new StringDelimiterTokenizer(text,lineSeparator);
        String line;
        int nLineCount = 0;
        while(st.hasMoreTokens()) {
          line = st.nextToken();
          size.width = Math.max(size.width,fm.stringWidth(line));
          nLineCount++;
        }
        size.height = fm.getHeight()*nLineCount;
      }
    }
    return size;
  }
  
  /**
   * Draws a string into a graphics context by honoring multiple line breaks and alignment specifications in the
   * specified text.
   */
  public static void drawString(final Graphics g,final String text,final Rectangle bounds,final int horizontalAlignment,
      final int verticalAlignment) {
    drawString(g,text,bounds,horizontalAlignment,verticalAlignment,LINE_SEPARATOR,0/*mnemonicIndex*/);
  }
  
  /**
   * Draws a string into a graphics context by honoring multiple line breaks and alignment specifications in the
   * specified text.
   */
  public static void drawString(final Graphics g,final String text,final Rectangle bounds,final int horizontalAlignment,
      final int verticalAlignment,final String lineSeparator) {
    drawString(g,text,bounds,horizontalAlignment,verticalAlignment,lineSeparator,0/*mnemonicIndex*/);
  }
  
  /**
   * Draws a string into a graphics context by honoring multiple line breaks and alignment specifications in the
   * specified text.
   */
  public static void drawString(final Graphics g,final String text,final Rectangle bounds,final int horizontalAlignment,
      final int verticalAlignment,final int mnemonicIndex) {
    drawString(g,text,bounds,horizontalAlignment,verticalAlignment,LINE_SEPARATOR,mnemonicIndex);
  }

  /**
   * Draws a string into a graphics context by honoring multiple line breaks and alignment specifications in the
   * specified text.  The mnemonic is underlined in the first line that contains it.
   */
  public static void drawString(final Graphics g,final String text,final Rectangle bounds,final int horizontalAlignment,
      final int verticalAlignment,final String lineSeparator,final int mnemonicIndex) {
    // Null or empty text returns before any metrics are fetched, so nothing is drawn.
    if(text==null||text.length()==0)
      return;
    // determine the maximum width and height of the specified text
    final FontMetrics fm = g.getFontMetrics();
    final Dimension size = getStringSize(fm,text,lineSeparator);
    int x, y;
    // calculate y coordinate of the first line (x value is calculated per line, to accommodate alignment)
    y = bounds.y+fm.getAscent(); // start at top of bounds area
    // Any alignment other than BOTTOM or CENTER keeps the text at the top. Example: bounds.y 10,
    // height 100, two lines with font height 15 and ascent 12 give a first baseline of 22 for TOP,
    // 92 for BOTTOM and 57 for CENTER. Text taller than the bounds makes the offset negative, so
    // drawing starts above the bounds.
    if(verticalAlignment==BOTTOM) // shift to bottom?
      y += bounds.height-size.height;
    else if(verticalAlignment==CENTER) // center vertically?
      y += (bounds.height-size.height)/2;
    // draw string
    if(text.indexOf(lineSeparator)==-1) { // single line
      // draw the string at the specified position
      x = bounds.x;
      // Any alignment other than RIGHT or CENTER is treated as left; for bounds.x 0, width 100 and
      // a 40-pixel line, RIGHT starts at 60 and CENTER at 30.
      if(horizontalAlignment==RIGHT)
        x += bounds.width-size.width;
      else if(horizontalAlignment==CENTER)
        x += (bounds.width-size.width)/2;
      // The mnemonic value goes to BasicGraphicsUtils.drawString as the character to underline.
      BasicGraphicsUtils.drawString(g,text,mnemonicIndex,x,y);
    }
    else { // multi-line
      // bFirstLine turns true once a line has been drawn with the mnemonic, so only the first line
      // containing that character gets the underline, and every other line is drawn with 0.
      boolean bUseMnemonic = false;
      boolean bFirstLine = false;
      int nTextWidth;
      StringDelimiterTokenizer st = new StringDelimiterTokenizer(text,lineSeparator);
      while(st.hasMoreTokens()) {
        String line = st.nextToken();
        if(!bFirstLine)
          bUseMnemonic = line.indexOf(mnemonicIndex)!=-1;
        // Each line is aligned by its own width rather than the overall width, so lines of
        // different lengths are centred or right-aligned independently.
        nTextWidth = fm.stringWidth(line);
        // calculate starting x offset
        x = bounds.x;
        if(horizontalAlignment==RIGHT)
          x += bounds.width-nTextWidth;
        else if(horizontalAlignment==CENTER)
          x += (bounds.width-nTextWidth)/2;
        if(!bFirstLine&&bUseMnemonic) {
          BasicGraphicsUtils.drawString(g,line,mnemonicIndex,x,y);
          bFirstLine = true;
        }
        else
          BasicGraphicsUtils.drawString(g,line,0,x,y);
        // Lines are stacked by the full font height, matching the height getStringSize used for
        // vertical placement.
        y += fm.getHeight();
      }
    }
  }

  /**
   * Blends <code>pBackgroundColor</code> onto <code>pForegroundColor</code> based on the alpha channel of
   * <code>pBackgroundColor</code> (i.e. alpha=255 -> opaque, alpha=0 -> transparent).
   */
  public static Color getBlendedColor(Color pForegroundColor,Color pBackgroundColor) {
    // The background alpha weights the background channel, and the rest of 255 weights the
    // foreground. Example: background (255,0,0) with alpha 128 over white gives red
    // (255*128+255*127)/255 = 255 and green and blue 127, a light red. Integer division truncates,
    // and the result has full alpha.
    int nAlphaRemaining = 255-pBackgroundColor.getAlpha();
    int nRed = (pBackgroundColor.getRed()*pBackgroundColor.getAlpha()+pForegroundColor.getRed()*nAlphaRemaining)/255;
    int nGreen = (pBackgroundColor.getGreen()*pBackgroundColor.getAlpha()+pForegroundColor.getGreen()*nAlphaRemaining)/255;
    int nBlue = (pBackgroundColor.getBlue()*pBackgroundColor.getAlpha()+pForegroundColor.getBlue()*nAlphaRemaining)/255;
    return new Color(nRed,nGreen,nBlue);
  }
  
  /**
   * Returns the complementary color of <code>pColor</code>.  Complementary colors are defined by taking the RGB values and
   * subtracting each from 255.
   */
  public static Color getComplementaryColor(Color pColor) {
    // Alpha is dropped, so the result is opaque; (10,200,255) becomes (245,55,0).
    return new Color(255-pColor.getRed(),255-pColor.getGreen(),255-pColor.getBlue());
  }
  
}
