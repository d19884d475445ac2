/*
 * Draws a database view as a diagram box and computes its preferred size, using the table layout:
 * caption, separator, then one row per column with a bullet, a name and a type. paint relies on
 * getRendererComponent having bound the renderer to a DgmViewView first. getPreferredRendererSize
 * repeats the same arithmetic from the cell's attributes, so the two methods must change together.
 * View columns all get circle bullets and regular-font names and types; only the caption is bold
 * italic.
 */
package com.prirodor.sqldeveloper.diagram.graph.object;

import com.prirodor.sqldeveloper.diagram.data.object.DdmView;
import com.prirodor.sqldeveloper.diagram.data.object.DdmViewColumn;
import com.prirodor.sqldeveloper.diagram.data.object.DdmViewColumnModel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;

import org.jgraph.JGraph;
import org.jgraph.graph.AttributeMap;
import org.jgraph.graph.CellView;
import org.jgraph.graph.GraphConstants;
import org.jgraph.graph.VertexRenderer;

public class DgmViewRenderer extends VertexRenderer
{
  /**
   * Padding in pixels around the column area. paint uses the left and top values, while
   * getPreferredRendererSize adds all four.
   */
  private static final int PADDING_LEFT = 4;
  private static final int PADDING_RIGHT = 20;
  private static final int PADDING_TOP = 4;
  private static final int PADDING_BOTTOM = 4;

  public DgmViewRenderer()
  {
    super();
  }

  /**
   * Binds this renderer to the view through the superclass and clears the label text, so the
   * superclass paint draws no label under the custom caption.
   */
  public Component getRendererComponent(JGraph graph, CellView view, boolean sel, boolean focus, boolean preview)
  {
    super.getRendererComponent(graph, view, sel, focus, preview);
    setText(null);
    return this;
  }

  /**
   * Runs the superclass paint on a disposable copy of the graphics so its state changes stay off
   * g, then draws the caption and the bullet, name and type passes.
   */
  public void paint(Graphics g)
  {
    Graphics clipGraphics = g.create();
    try
    {
      super.paint(clipGraphics);
    }
    finally
    {
      clipGraphics.dispose();
    }
    Graphics2D g2d = (Graphics2D)g;
    g2d.setColor(getForeground());
    Font font = getFont();
    FontMetrics fontMetrics = g2d.getFontMetrics(font);
    Font boldFont = font.deriveFont(Font.BOLD);
    FontMetrics boldFontMetrics = g2d.getFontMetrics(boldFont);
    // The caption font is derived as both bold and italic.
    Font italicFont = font.deriveFont(Font.BOLD | Font.ITALIC);
    FontMetrics italicFontMetrics = g2d.getFontMetrics(italicFont);
    Insets insets = getInsets();
    int x = insets.left;
    int y = insets.top;
    int width = getWidth() - insets.left - insets.right;
    // The local variable view shadows the inherited renderer field, so the field is reached
    // through this.view and cast to DgmViewView.
    DdmView view = (((DgmViewView)this.view).getViewCell()).getView();
    // draw caption
    g2d.setFont(italicFont);
    Rectangle2D strBounds = boldFontMetrics.getStringBounds(view.getName(), g2d);
    // The caption's x offset is the centering offset, but never less than PADDING_LEFT. With a
    // width of 150 and a name 50 wide it starts 50 in.
    g2d.drawString(view.getName(), x + Math.max(PADDING_LEFT, (width - (int)strBounds.getWidth()) / 2), y + italicFontMetrics.getAscent());
    y += italicFontMetrics.getHeight();
    // Two pixels of gap, the separator line, then one pixel for the line; the size method adds the
    // same 3.
    y += 2;
    g2d.drawLine(x, y, x + width - 1, y);
    y += 1;
    // draw columns
    y += PADDING_TOP;
    x += PADDING_LEFT;
    // Half the regular ascent with integer division: an ascent of 12 gives 6-pixel bullets and a
    // 6-pixel gap.
    int bulletPadding = fontMetrics.getAscent() / 2;
    int bulletX = x;
    int bulletSize = fontMetrics.getAscent() / 2;
    int bulletY = y;
    DdmViewColumnModel viewColumnModel = view.getViewColumnModel();
    for (int i = 0; i < viewColumnModel.getViewColumnCount(); i++)
    {
      DdmViewColumn column = viewColumnModel.getViewColumn(i);
      // The circle's top sits half an ascent below the row top, so it rests on the baseline.
      // Hollow circles mark nullable columns and filled ones mark non-nullable columns.
      Ellipse2D.Double ellipse = new Ellipse2D.Double(bulletX, (double)bulletY + fontMetrics.getAscent() / 2, bulletSize, bulletSize);
      if (column.isNullable())
      {
        g2d.draw(ellipse);
      }
      else
      {
        g2d.fill(ellipse);
      }
      // Rows advance by the regular font height, matching the height per column in
      // getPreferredRendererSize.
      bulletY += fontMetrics.getHeight();
    }
    int columnNameX = bulletX + bulletSize + bulletPadding;
    int columnNameWidth = 0;
    // draw column names
    int columnNameY = y;
    viewColumnModel = view.getViewColumnModel();
    for (int i = 0; i < viewColumnModel.getViewColumnCount(); i++)
    {
      DdmViewColumn column = viewColumnModel.getViewColumn(i);
      g2d.setFont(font);
      // Tracks the widest name, which fixes where the type column starts.
      columnNameWidth = Math.max(columnNameWidth, fontMetrics.stringWidth(column.getName()));
      g2d.drawString(column.getName(), columnNameX, columnNameY + fontMetrics.getAscent());
      columnNameY += fontMetrics.getHeight();
    }
    int typeX = columnNameX + columnNameWidth + bulletPadding;
    // draw column types
    int typeY = y;
    viewColumnModel = view.getViewColumnModel();
    for (int i = 0; i < viewColumnModel.getViewColumnCount(); i++)
    {
      DdmViewColumn column = viewColumnModel.getViewColumn(i);
      String columnType = column.getTypeName();
      // Size and scale are appended in parentheses. VARCHAR2 with size 30 gives "VARCHAR2 (30)",
      // and size 10 with scale 2 gives "(10,2)".
      if ((column.getSize() != null) || (column.getScale() != null))
      {
        columnType += " (";
        if (column.getSize() != null)
        {
          columnType += column.getSize().toString();
        }
        if (column.getScale() != null)
        {
          columnType += "," + column.getScale().toString();
        }
        columnType += ")";
      }
      g2d.setFont(font);
      g2d.drawString(columnType, typeX, typeY + fontMetrics.getAscent());
      typeY += fontMetrics.getHeight();
    }
  }

  /**
   * Computes the box size for a view cell without painting, from its attributes overlaid by
   * attributeMap when given. Names and types are measured in the regular font, as paint draws
   * them. Height is the insets, the bold caption height, 3 for the separator, the top and bottom
   * padding and one regular height per column.
   */
  public static Dimension getPreferredRendererSize(DgmViewCell dgmViewCell, AttributeMap attributeMap, Graphics g)
  {
    AttributeMap attrMap2 = new AttributeMap(dgmViewCell.getAttributes());
    if (attributeMap != null)
    {
      attrMap2.putAll(attributeMap);
    }
    Graphics2D g2d = (Graphics2D)g;
    DdmView view = dgmViewCell.getView();
    DdmViewColumnModel viewColumnModel = view.getViewColumnModel();
    Font font = GraphConstants.getFont(attrMap2);
    FontMetrics fontMetrics = g2d.getFontMetrics(font);
    Font boldFont = font.deriveFont(Font.BOLD);
    FontMetrics boldFontMetrics = g2d.getFontMetrics(boldFont);
    Insets insets = GraphConstants.getBorder(attrMap2).getBorderInsets(null);
    Dimension viewSize = new Dimension(insets.left + insets.right, insets.top + insets.bottom);
    // The caption width is measured with bold metrics and padded on both sides.
    int captionWidth = PADDING_LEFT + (int)boldFontMetrics.getStringBounds(view.getName(), g2d).getWidth() + PADDING_RIGHT;
    viewSize.height += boldFontMetrics.getHeight();
    viewSize.height += 1 /* line */+ 2 /* line */;
    // add column rows
    viewSize.height += PADDING_TOP + fontMetrics.getHeight() * viewColumnModel.getViewColumnCount() + PADDING_BOTTOM;
    int bulletPadding = fontMetrics.getAscent() / 2;
    int bulletSize = fontMetrics.getAscent() / 2;
    int columnNameWidth = 0;
    int columnTypeWidth = 0;
    for (int i = 0; i < viewColumnModel.getViewColumnCount(); i++)
    {
      DdmViewColumn column = viewColumnModel.getViewColumn(i);
      String columnType = column.getTypeName();
      if ((column.getSize() != null) || (column.getScale() != null))
      {
        columnType += " (";
        if (column.getSize() != null)
        {
          columnType += column.getSize().toString();
        }
        if (column.getScale() != null)
        {
          columnType += "," + column.getScale().toString();
        }
        columnType += ")";
      }
      columnNameWidth = Math.max(columnNameWidth, fontMetrics.stringWidth(column.getName()));
      columnTypeWidth = Math.max(columnTypeWidth, fontMetrics.stringWidth(columnType));
    }
    int columnsWidth = PADDING_LEFT + bulletPadding + bulletSize + columnNameWidth + bulletSize + columnTypeWidth + PADDING_RIGHT;
    // The width is the insets plus whichever is wider, the caption line or the column line.
    viewSize.width += Math.max(captionWidth, columnsWidth);
    return viewSize;
  }
}
