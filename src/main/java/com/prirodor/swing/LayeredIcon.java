/*
 * Paints several icons stacked on one spot, with later-added icons drawn over earlier ones. They
 * sit inside a box as wide and tall as the largest added icon, and each icon is offset within the
 * box by the horizontal and vertical alignment given at construction.
 */
package com.prirodor.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.util.List;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.SwingConstants;

public class LayeredIcon implements Icon {
  private Dimension m_dimension;
  private List m_icons;
  private int m_halignment;
  private int m_valignment;

  public LayeredIcon() {
    this(SwingConstants.LEFT, SwingConstants.TOP);
  }

  public LayeredIcon(final int aHorizontalAlignment,
      final int aVerticalAlignment) {
    // the alignment of the icons relative to one another

    m_halignment = aHorizontalAlignment;
    m_valignment = aVerticalAlignment;
    m_dimension = new Dimension(0, 0);
    m_icons = new Vector();
  }

  public void addIcon(final Icon icon) {
    m_icons.add(icon);
    // The box only grows; with no icons it is 0 by 0.
    m_dimension.width = Math.max(m_dimension.width, icon.getIconWidth());
    m_dimension.height = Math.max(m_dimension.height, icon.getIconHeight());
  }

  public int getIconWidth() {
    return m_dimension.width;
  }

  public int getIconHeight() {
    return m_dimension.height;
  }

  public synchronized void paintIcon(final Component c, final Graphics g,
      final int x, final int y) {
    Color cc = g.getColor();
    g.setColor(c.getBackground());
    // Translating makes the computed offsets relative to the box corner; the translation and
    // colour are undone at the end.
    g.translate(x, y);

    for (int j = 0, sz = m_icons.size(); j < sz; j++) {
      Icon icon = (Icon) m_icons.get(j);
      int dx = 0, dy = 0;

      switch (m_halignment) {
      // case LEFT: nothing to do
      case SwingConstants.CENTER:
        // Example: a box 32 wide and an icon 21 wide give (32 - 21) / 2 = 5, rounding down; any
        // alignment other than CENTER or RIGHT leaves the offset at 0.
        dx = (m_dimension.width - icon.getIconWidth()) / 2;
        break;
      case SwingConstants.RIGHT:
        dx = m_dimension.width - icon.getIconWidth();
        break;
      }

      switch (m_valignment) {
      // case TOP: nothing to do
      case SwingConstants.CENTER:
        dy = (m_dimension.height - icon.getIconHeight()) / 2;
        break;
      case SwingConstants.BOTTOM:
        dy = m_dimension.height - icon.getIconHeight();
        break;
      }

      icon.paintIcon(c, g, dx, dy);
    }

    g.translate(-x, -y);
    g.setColor(cc);
  }
}
