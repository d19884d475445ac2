/*
 * Draws a database table as a diagram box and computes the size that box needs.
 * getRendererComponent binds the shared renderer to one cell view and clears its label text. paint
 * then lets the superclass draw background and border, and adds a bold centered caption, a
 * separator line and one row per column holding a bullet, a name and a type.
 * getPreferredRendererSize repeats the same measurements from a cell and its attributes without
 * painting, so the two methods must change together. Primary-key columns, found by their id in the
 * key's reference model, get a "#" bullet and bold text.
 */
package com.prirodor.sqldeveloper.diagram.graph.object;

import com.prirodor.sqldeveloper.diagram.data.object.DdmPrimaryKey;
import com.prirodor.sqldeveloper.diagram.data.object.DdmTable;
import com.prirodor.sqldeveloper.diagram.data.object.DdmTableColumn;
import com.prirodor.sqldeveloper.diagram.data.object.DdmTableColumnModel;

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

public class DgmTableRenderer extends VertexRenderer
{
  /**
   * Padding in pixels around the column area. paint uses only the left and top values, while
   * getPreferredRendererSize adds all four to the box size.
   */
  private static final int PADDING_LEFT = 4;
  private static final int PADDING_RIGHT = 20;
  private static final int PADDING_TOP = 4;
  private static final int PADDING_BOTTOM = 4;

  public DgmTableRenderer()
  {
    super();
  }

  /**
   * Configures this renderer for the given view through the superclass. It then clears the label
   * text so the superclass paint draws no label of its own under the custom caption. The same
   * component is returned every time, so its state reflects the last view passed in.
   */
  public Component getRendererComponent(JGraph graph, CellView view, boolean sel, boolean focus, boolean preview)
  {
    super.getRendererComponent(graph, view, sel, focus, preview);
    setText(null);
    return this;
  }

  /**
   * Runs the superclass paint on a copy of the graphics, so clip, font or color changes made there
   * do not carry over to g. It then draws the caption and three column passes (bullets, names,
   * types) on g. The table comes from the view bound by getRendererComponent, which must run
   * first.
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
    Insets insets = getInsets();
    int x = insets.left;
    int y = insets.top;
    // Inner width between the insets; the caption is centered in it and the separator line spans
    // it.
    int width = getWidth() - insets.left - insets.right;
    DdmTable table = ((DgmTableView)view).getTableCell().getTable();
    DdmPrimaryKey primaryKey = table.getPrimaryKey();
    // draw caption
    g2d.setFont(boldFont);
    Rectangle2D strBounds = boldFontMetrics.getStringBounds(table.getName(), g2d);
    // The caption's x offset is the centering offset, but never less than PADDING_LEFT. With a
    // width of 200 and a name 80 wide it starts 60 in; with a name 198 wide, (200 - 198) / 2 = 1,
    // so it is pushed to 4.
    g2d.drawString(table.getName(), x + Math.max(PADDING_LEFT, (width - (int)strBounds.getWidth()) / 2), y + boldFontMetrics.getAscent());
    y += boldFontMetrics.getHeight();
    // Two pixels of gap below the caption, then the separator line, then one pixel for the line
    // itself; getPreferredRendererSize adds the same 3 pixels.
    y += 2;
    g2d.drawLine(x, y, x + width - 1, y);
    y += 1;
    // draw columns
    y += PADDING_TOP;
    x += PADDING_LEFT;
    // Bullet size and the gap after it are both half the regular ascent with integer division, so
    // an ascent of 13 gives 6-pixel bullets and a 6-pixel gap.
    int bulletPadding = fontMetrics.getAscent() / 2;
    int bulletX = x;
    int bulletSize = fontMetrics.getAscent() / 2;
    int bulletY = y;
    DdmTableColumnModel tableColumnModel = table.getTableColumnModel();
    for (int i = 0; i < tableColumnModel.getTableColumnCount(); i++)
    {
      DdmTableColumn column = tableColumnModel.getTableColumn(i);
      // A column is in the primary key when its id is in the key's reference model; a table
      // without a key draws every column with a circle.
      if ((primaryKey != null) && primaryKey.getRefIdModel().contains(column.getId()))
      {
        g2d.setFont(boldFont);
        g2d.drawString("#", bulletX, bulletY + fontMetrics.getAscent());
      }
      else
      {
        // The circle's top sits half an ascent below the row top. With ascent 12, a 6-pixel circle
        // spans from 6 to 12 and rests on the text baseline.
        Ellipse2D.Double ellipse = new Ellipse2D.Double(bulletX, (double)bulletY + fontMetrics.getAscent() / 2, bulletSize, bulletSize);
        // Hollow circles mark nullable columns and filled ones mark non-nullable columns.
        if (column.isNullable())
        {
          g2d.draw(ellipse);
        }
        else
        {
          g2d.fill(ellipse);
        }
      }
      // Every row advances by the regular font height, bold rows included, which matches the row
      // height summed in getPreferredRendererSize.
      bulletY += fontMetrics.getHeight();
    }
    int columnNameX = bulletX + bulletSize + bulletPadding;
    // Tracks the widest name drawn; after the loop it places the type column just past the longest
    // name.
    int columnNameWidth = 0;
    // draw column names
    int columnNameY = y;
    tableColumnModel = table.getTableColumnModel();
    for (int i = 0; i < tableColumnModel.getTableColumnCount(); i++)
    {
      DdmTableColumn column = tableColumnModel.getTableColumn(i);
      if ((primaryKey != null) && primaryKey.getRefIdModel().contains(column.getId()))
      {
        g2d.setFont(boldFont);
        // Key column names are measured in bold because bold is the font they are drawn in.
        columnNameWidth = Math.max(columnNameWidth, boldFontMetrics.stringWidth(column.getName()));
      }
      else
      {
        g2d.setFont(font);
        columnNameWidth = Math.max(columnNameWidth, fontMetrics.stringWidth(column.getName()));
      }
      g2d.drawString(column.getName(), columnNameX, columnNameY + fontMetrics.getAscent());
      columnNameY += fontMetrics.getHeight();
    }
    // The type column starts one bulletPadding after the widest name.
    int typeX = columnNameX + columnNameWidth + bulletPadding;
    // draw column types
    int typeY = y;
    tableColumnModel = table.getTableColumnModel();
    for (int i = 0; i < tableColumnModel.getTableColumnCount(); i++)
    {
      DdmTableColumn column = tableColumnModel.getTableColumn(i);
      String columnType = column.getTypeName();
      // Size and scale are appended in parentheses. NUMBER with size 10 and scale 2 gives "NUMBER
      // (10,2)", size alone gives "NUMBER (10)", and scale alone gives "NUMBER (,2)".
      // getPreferredRendererSize builds the same text.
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
      if ((primaryKey != null) && primaryKey.getRefIdModel().contains(column.getId()))
      {
        g2d.setFont(boldFont);
      }
      else
      {
        g2d.setFont(font);
      }
      g2d.drawString(columnType, typeX, typeY + fontMetrics.getAscent());
      typeY += fontMetrics.getHeight();
    }
  }

  /**
   * Computes the box size for a cell without painting, from the cell's attributes overlaid by
   * attributeMap when one is given. The graphics is used only for font metrics. Height is the
   * insets, the bold caption height, 3 for the separator, PADDING_TOP, one regular height per
   * column and PADDING_BOTTOM. With zero insets, heights of 15 and three columns, that is 15 + 3 +
   * 4 + 45 + 4 = 71.
   */
  public static Dimension getPreferredRendererSize(DgmTableCell dgmTableCell, AttributeMap attributeMap, Graphics g)
  {
    AttributeMap attrMap2 = new AttributeMap(dgmTableCell.getAttributes());
    if (attributeMap != null)
    {
      attrMap2.putAll(attributeMap);
    }
    Graphics2D g2d = (Graphics2D)g;
    DdmTable table = dgmTableCell.getTable();
    DdmTableColumnModel tableColumnModel = table.getTableColumnModel();
    DdmPrimaryKey primaryKey = table.getPrimaryKey();
    Font font = GraphConstants.getFont(attrMap2);
    FontMetrics fontMetrics = g2d.getFontMetrics(font);
    Font boldFont = font.deriveFont(Font.BOLD);
    FontMetrics boldFontMetrics = g2d.getFontMetrics(boldFont);
    // Insets come from the border attribute, which is asked with no component.
    Insets insets = GraphConstants.getBorder(attrMap2).getBorderInsets(null);
    Dimension tableSize = new Dimension(insets.left + insets.right, insets.top + insets.bottom);
    // The caption needs left and right padding beyond its bold width.
    int captionWidth = PADDING_LEFT + (int)boldFontMetrics.getStringBounds(table.getName(), g2d).getWidth() + PADDING_RIGHT;
    tableSize.height += boldFontMetrics.getHeight();
    tableSize.height += 1 /* line */+ 2 /* line */;
    // add column rows
    tableSize.height += PADDING_TOP + fontMetrics.getHeight() * tableColumnModel.getTableColumnCount() + PADDING_BOTTOM;
    int bulletPadding = fontMetrics.getAscent() / 2;
    int bulletSize = fontMetrics.getAscent() / 2;
    int columnNameWidth = 0;
    int columnTypeWidth = 0;
    for (int i = 0; i < tableColumnModel.getTableColumnCount(); i++)
    {
      DdmTableColumn column = tableColumnModel.getTableColumn(i);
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
      if ((primaryKey != null) && primaryKey.getRefIdModel().contains(column.getId()))
      {
        columnNameWidth = Math.max(columnNameWidth, boldFontMetrics.stringWidth(column.getName()));
        // Key columns are measured in bold, as paint draws them.
        columnTypeWidth = Math.max(columnTypeWidth, boldFontMetrics.stringWidth(columnType));
      }
      else
      {
        columnNameWidth = Math.max(columnNameWidth, fontMetrics.stringWidth(column.getName()));
        columnTypeWidth = Math.max(columnTypeWidth, fontMetrics.stringWidth(columnType));
      }
    }
    int columnsWidth = PADDING_LEFT + bulletPadding + bulletSize + columnNameWidth + bulletSize + columnTypeWidth + PADDING_RIGHT;
    // The box width is the insets plus whichever is wider, the caption line or the column line.
    tableSize.width += Math.max(captionWidth, columnsWidth);
    return tableSize;
  }
}
