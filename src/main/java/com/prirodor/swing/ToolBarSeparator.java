package com.prirodor.swing;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * This class implements a toolbar separator.  If the separator is contained in a {@link JToolBar}
 * the orientation is taken from the toolbar and the separator is painted accordingly.
 */
public class ToolBarSeparator extends JComponent
{
   private boolean   _separatorPainted;

   /**
    * Constructs a new <code>ToolBarSeparator</code> with a painted line as separator.
    */
   public ToolBarSeparator()
   {
      this(true);
   }

   /**
    * Constructs a new <code>ToolBarSeparator</code> with the option to paint or not paint the separator.
    */
   public ToolBarSeparator(boolean separatorPainted)
   {
      super();
      _separatorPainted = separatorPainted;
   }

   /**
    * Gets whether the separator is painted or not.
    * @return Whether the separator is painted or not.
    */
   public boolean isSeparatorPainted()
   {
      return _separatorPainted;
   }

   /**
    * Sets whether the separator is painted or not.
    * @param separatorPainted Whether to paint the separator or not.
    */
   public void setSeparatorPainted(boolean separatorPainted)
   {
      _separatorPainted = separatorPainted;
      repaint();
   }

   /**
    * Returns the minimum size of the separator.
    * @return The minimum size of the separator.
    */
   @Override
   public Dimension getMinimumSize()
   {
      return getPreferredSize();
   }

   /**
    * Returns the maximum size of the separator.
    * @return The maximum size of the separator.
    */
   @Override
  public Dimension getMaximumSize()
   {
      return getPreferredSize();
   }

   /**
    * Returns the preferred size of the separator.
    * @return The preferred size of the separator.
    */
   @Override
   public Dimension getPreferredSize()
   {
      Container   parent;

      parent   = getParent();
      if (parent != null)
      {
         if (getToolBarOrientation() == SwingConstants.HORIZONTAL)
            return new Dimension(6, parent.getSize().height*2/3);
         else
            return new Dimension(parent.getSize().width*2/3, 6);
      }
      else
         return new Dimension(6, 16);
   }

   @Override
   public void paintComponent(Graphics g)
   {
      super.paintComponent(g);
      if (_separatorPainted)
      {
         Dimension   size;

         size  = getSize();
         if (getToolBarOrientation() == SwingConstants.HORIZONTAL)
         {
            int   x;

            x  = size.width/2 - 1;
            g.setColor(UIManager.getColor("controlShadow"));
            g.drawLine(x, 0, x, size.height - 1);
            x++;
            g.setColor(UIManager.getColor("controlLtHighlight"));
            g.drawLine(x, 0, x, size.height - 1);
         }
         else
         {
            int   y;

            y  = size.height/2 - 1;
            g.setColor(UIManager.getColor("controlShadow"));
            g.drawLine(0, y, size.width - 1, y);
            y++;
            g.setColor(UIManager.getColor("controlLtHighlight"));
            g.drawLine(0, y, size.width - 1, y);
         }
      }
   }

   protected int getToolBarOrientation()
   {
      Container   parent;

      parent   = getParent();
      if (parent instanceof JToolBar)
         return ((JToolBar) parent).getOrientation();
      else
         return SwingConstants.HORIZONTAL;
   }
}
