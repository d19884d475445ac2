/*
 * Toolbar button that opens a popup menu just below itself when clicked, and whose enabled state
 * follows the menu: it is enabled exactly when at least one JMenuItem in the menu is enabled. A
 * property listener on each menu item calls refresh on any change, so enabling or disabling items
 * updates the button. After showing the menu, the click handler moves it when the screen check
 * returns different bounds. It has zero margins and an optional hot-tracked border.
 */
package com.prirodor.swing;

import com.prirodor.util.Windows;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * This class implements a toolbar button with zero margins and optional hot tracking.
 * Clicking this button shows a {@link JPopupMenu} below it.
 */
public class ToolBarPopupMenuButton extends JButton
{
   private boolean         _hotTracked;
   private boolean         _mouseOver;
   /**
    * The constructor rejects null; refresh and the click handler use it without checks.
    */
   private JPopupMenu      _popupMenu;

   public ToolBarPopupMenuButton(Icon icon, String toolTipText, JPopupMenu popupMenu)
   {
      this(icon, toolTipText, popupMenu, false);
   }

   public ToolBarPopupMenuButton(Icon        icon,
                                 String      toolTipText,
                                 JPopupMenu  popupMenu,
                                 boolean     hotTracked)
   {
      super(icon);
      _hotTracked    = hotTracked;
      _mouseOver     = false;
      setHorizontalTextPosition(SwingConstants.CENTER);
      setVerticalTextPosition(SwingConstants.BOTTOM);
      if (toolTipText != null)
         setToolTipText(toolTipText);
      updateBorder();
      if (_hotTracked)
      {
         addMouseListener(new LocalMouseListener());
         updateHotTrackedBorder();
      }
      // A null menu throws IllegalArgumentException; the item loop and refresh below need it.
      if (popupMenu != null)
         _popupMenu  = popupMenu;
      else
         throw new IllegalArgumentException("popupMenu must not be null");
      // Add property listener to all menu items in popup menu.
      {
         PropertyChangeListener  itemEnabledChangeListener;

         // Reacts to every property change of an item, not only enabled, and recomputes the
         // button's state each time.
         itemEnabledChangeListener  = new PropertyChangeListener()
         {
            public void propertyChange(PropertyChangeEvent evt)
            {
               refresh();
            }
         };

         int   componentCount;

         componentCount = _popupMenu.getComponentCount();
         // Only direct JMenuItem children present now are watched; items added to the menu later
         // are not.
         for (int componentIndex = 0; componentIndex < componentCount; componentIndex++)
            if (_popupMenu.getComponent(componentIndex) instanceof JMenuItem)
               ((JMenuItem) _popupMenu.getComponent(componentIndex)).addPropertyChangeListener(itemEnabledChangeListener);
      }
      setRequestFocusEnabled(false);
      addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent event)
         {
            // Places the menu's top-left corner at the button's bottom-left corner: x 0, y the
            // button height.
            _popupMenu.show(ToolBarPopupMenuButton.this, 0, getSize().height);
            final Point    location;

            location = _popupMenu.getLocationOnScreen();
            final Dimension   size;

            size     = _popupMenu.getSize();
            final Rectangle   popupBounds;

            popupBounds = new Rectangle(location.x, location.y, size.width, size.height);
            final Rectangle   actualBounds;

            // If Windows.ensureRectIsVisible returns bounds that differ from the menu's screen
            // bounds, the menu is moved to them.
            actualBounds   = Windows.ensureRectIsVisible(popupBounds);
            if (!popupBounds.equals(actualBounds))
            {
               final Window   window;

               window   = SwingUtilities.getWindowAncestor(_popupMenu);
               // Only a popup with its own window is moved; a lightweight popup shares the
               // button's window, and moving that would move the whole window holding the toolbar.
               if (window != null && window != SwingUtilities.getWindowAncestor(ToolBarPopupMenuButton.this))
                  window.setLocation(actualBounds.x, actualBounds.y);
            }
            _popupMenu.requestFocus();
         }
      });
      refresh();
      setFocusable(false);
      setFocusPainted(false);
   }

   /**
    * Enables the button when any JMenuItem child is enabled. For example, items disabled, enabled,
    * disabled give true, and the loop stops at index 1; a menu with no items gives false.
    */
   private void refresh()
   {
      boolean  childEnabled;

      childEnabled   = false;
      {
         int   count;

         count          = _popupMenu.getComponentCount();
         for (int n = 0; n < count; n++)
            if (_popupMenu.getComponent(n) instanceof JMenuItem)
               if (((JMenuItem) _popupMenu.getComponent(n)).isEnabled())
               {
                  childEnabled   = true;
                  break;
               }
      }
      // Uses super.setEnabled, so the overriding setEnabled and its hot-tracked border update are
      // not run here.
      if (childEnabled != isEnabled())
         super.setEnabled(childEnabled);
   }

   public JPopupMenu getPopupMenu()
   {
      return _popupMenu;
   }

   /**
    * Watches the new menu's items as the constructor does and recomputes the enabled state;
    * popupMenu must not be null, because the loop reads it directly.
    */
   public void setPopupMenu(JPopupMenu popupMenu)
   {
      _popupMenu = popupMenu;
      PropertyChangeListener  itemEnabledChangeListener;

      itemEnabledChangeListener  = new PropertyChangeListener()
      {
         public void propertyChange(PropertyChangeEvent evt)
         {
            refresh();
         }
      };
      for (int n = 0; n < _popupMenu.getComponentCount(); n++)
         if (_popupMenu.getComponent(n) instanceof JMenuItem)
            ((JMenuItem) _popupMenu.getComponent(n)).addPropertyChangeListener(itemEnabledChangeListener);
      refresh();
   }   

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
    * With hot tracking, the border shows only while the button is enabled and under the pointer.
    */
   private void updateHotTrackedBorder()
   {
      if (_hotTracked)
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
