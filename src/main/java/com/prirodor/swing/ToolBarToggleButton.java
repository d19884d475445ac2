/*
 * Toolbar toggle button built from an Action, with zero margins and its text dropped when the
 * action has a small icon. With hot tracking, pointer entry and exit, selection changes and enable
 * changes all recompute the border. The border stays painted while the button is selected and
 * otherwise appears only while it is enabled and under the pointer.
 */
package com.prirodor.swing;

import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;

/**
 * This class implements a toolbar toggle button with zero margins and optional hot tracking,
 * where the border is always painted while the button is selected.
 */
public class ToolBarToggleButton extends JToggleButton
{
   private boolean   _hotTracked;
   private boolean   _mouseOver;

   public ToolBarToggleButton(Action action)
   {
      this(action, false);
   }

   public ToolBarToggleButton(Action action, boolean hotTracked)
   {
      super(action);
      _hotTracked    = hotTracked;
      _mouseOver     = false;
      if (((Icon) action.getValue(Action.SMALL_ICON)) != null)
         setText(null);
      setHorizontalTextPosition(SwingConstants.CENTER);
      setVerticalTextPosition(SwingConstants.BOTTOM);
      setEnabled(action.isEnabled());
      setToolTipText((String) action.getValue(Action.SHORT_DESCRIPTION));
      updateBorder();
      if (_hotTracked)
      {
         addMouseListener(new LocalMouseListener());
         // Selection changes must refresh the border too, since a selected button keeps its border
         // even with the mouse outside.
         addItemListener(new ItemListener()
         {
            public void itemStateChanged(ItemEvent e)
            {
               updateHotTrackedBorder();
            }
         });
         updateHotTrackedBorder();
      }
      setFocusable(false);
      setFocusPainted(false);
   }

   /**
    * May run from the super constructor before _hotTracked is set; it is still false then, so no
    * update happens.
    */
   public void setEnabled(boolean enabled)
   {
      super.setEnabled(enabled);
      if (_hotTracked)
         updateHotTrackedBorder();
   }

   public void updateUI()
   {
      super.updateUI();
      updateBorder();
   }

   private void updateBorder()
   {
      setMargin(new Insets(0, 0, 0, 0));
   }

   /**
    * For example, hot tracked, selected, disabled, mouse outside: painted; once deselected, the
    * inner test is false, so the border is not painted.
    */
   private void updateHotTrackedBorder()
   {
      if (_hotTracked && !isSelected())
      {
         if (isEnabled() && _mouseOver)
            setBorderPainted(true);
         else
            setBorderPainted(false);
      }
      else
         setBorderPainted(true);
   }

   private class LocalMouseListener extends MouseAdapter
   {
      @Override
      public void mouseEntered(MouseEvent e)
      {
         _mouseOver  = true;
         updateHotTrackedBorder();
      }

      @Override
      public void mouseExited(MouseEvent e)
      {
         _mouseOver  = false;
         updateHotTrackedBorder();
      }
   }
}
