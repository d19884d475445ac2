/*
 * Shows one shared popup menu whenever a popup-trigger mouse gesture occurs on any component
 * registered as an invoker. One mouse listener is built in the constructor and is attached to and
 * detached from each invoker. For JComponent invokers, menu items that have both an action and an
 * accelerator are also bound to that key while the component has focus. The accelerator flag is
 * read at each add and remove call, so it should keep the same value between the two.
 */
package com.prirodor.swing;

import com.prirodor.util.Windows;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

public class PopupInvokerManager
{
	private final JPopupMenu _popupMenu;
	private final MouseListener _mouseListener;
	private boolean _acceleratorRegistrationEnabled;
	
	public PopupInvokerManager(JPopupMenu popupMenu)
	{
		if (popupMenu == null)
		{
			throw new IllegalArgumentException("popupMenu may not be null!");
		}
		
		_popupMenu = popupMenu;
		_acceleratorRegistrationEnabled = true;
		
        _mouseListener = new MouseAdapter()
            {
                // All three events go to the same check because the event that reports
                // isPopupTrigger differs by platform.
                public void mousePressed(MouseEvent me) { handleEvent(me); }
                public void mouseReleased(MouseEvent me) { handleEvent(me); }
                public void mouseClicked(MouseEvent me) { handleEvent(me); }

                private void handleEvent(MouseEvent me)
                {
                    if (me.isPopupTrigger()) {
                        _popupMenu.show((Component)me.getSource(),me.getX(),me.getY());

                        Point menuLocation = _popupMenu.getLocationOnScreen();
                        Dimension menuSize = _popupMenu.getSize();
                        Rectangle menuRect =
                            new Rectangle(menuLocation.x,menuLocation.y,
                                          menuSize.width,menuSize.height);
                        Rectangle newMenuRect = Windows.ensureRectIsVisible(menuRect);

						// The menu is relocated only when Windows.ensureRectIsVisible returns a
						// rectangle that differs from the menu's screen bounds, and then it moves
						// to the returned position.
						if (!menuRect.equals(newMenuRect))
						{
							// Move the heavyweight popup window, if one is present, onto the screen
							Window wind = SwingUtilities.getWindowAncestor(_popupMenu);
							// A lightweight popup has the invoker's Frame or Dialog as its
							// ancestor, so those are excluded to avoid moving the application
							// window itself.
							if (wind != null && !(wind instanceof Frame) && !(wind instanceof Dialog))
							{
								wind.setLocation(newMenuRect.x,newMenuRect.y);
							}	
						}

                        _popupMenu.requestFocus();
                    }
                }
            };

		//
		// Remove the tool-tips of menu items that show text
		//
		
        int menuItemCount = popupMenu.getComponentCount();

		// Only direct children are checked, and only once, at construction. Items added later or
		// inside submenus keep their tool-tips, as do items with null or empty text.
		for (int i = 0; i < menuItemCount; i++)
		{
			if (popupMenu.getComponent(i) instanceof JMenuItem)
			{
				JMenuItem menuItem = (JMenuItem) popupMenu.getComponent(i);
				
				if (menuItem.getText() != null &&
				    menuItem.getText().length() > 0)
				{
					menuItem.setToolTipText(null);
				}
			}
		}
	}
    public boolean isAcceleratorRegistrationEnabled()
    {
        return _acceleratorRegistrationEnabled;
    }
	public void setAcceleratorRegistrationEnabled(boolean acceleratorRegistrationEnabled)
	{
		_acceleratorRegistrationEnabled = acceleratorRegistrationEnabled;
	}
	
	/**
	 * Menu items are scanned at call time, so items added to the menu afterwards are not bound to
	 * this component. A null comp throws NullPointerException.
	 */
	public void addPopupInvoker(Component comp)
	{
		comp.addMouseListener(_mouseListener);
		
		if (_acceleratorRegistrationEnabled && comp instanceof JComponent)
		{
			int menuItemCount = _popupMenu.getComponentCount();
			
			for (int i = 0; i < menuItemCount; i++)
			{
				if (_popupMenu.getComponent(i) instanceof JMenuItem)
				{
					JMenuItem menuItem = (JMenuItem) _popupMenu.getComponent(i);
					Action action = menuItem.getAction();
					KeyStroke keyStroke = menuItem.getAccelerator();
					
					if (	action != null && keyStroke != null)
					{
						((JComponent)comp).registerKeyboardAction(action,keyStroke,JComponent.WHEN_FOCUSED);      					
					}
				}
			}
		}
	}
	
	public void addPopupInvokers(Component[] components)
	{
		for (int i = 0; i < components.length; i++)
		{
			addPopupInvoker(components[i]);
		}
	}
	
	/**
	 * Elements must be Components, otherwise the cast throws ClassCastException partway through
	 * and leaves earlier elements already registered.
	 */
	public void addPopupInvokers(Collection components)
	{
		Iterator iter = components.iterator();
		
		while (iter.hasNext())
		{
			addPopupInvoker((Component)iter.next());
		}
	}
	
	public void removePopupInvoker(Component comp)
	{
		comp.removeMouseListener(_mouseListener);
		
		if (_acceleratorRegistrationEnabled && comp instanceof JComponent)
		{
			int menuItemCount = _popupMenu.getComponentCount();
			
			for (int i = 0; i < menuItemCount; i++)
			{
				if (_popupMenu.getComponent(i) instanceof JMenuItem)
				{
					JMenuItem menuItem = (JMenuItem) _popupMenu.getComponent(i);
					KeyStroke keyStroke = menuItem.getAccelerator();
					
					// Unbinding uses only the keystroke, so any other action this component had
					// bound to the same key is removed too.
					if (menuItem.getAction() != null && keyStroke != null)
					{
						((JComponent)comp).unregisterKeyboardAction(keyStroke);
					}
				}
			}
		}
	}
	
	public void removePopupInvokers(Component[] components)
	{
		for (int i = 0; i < components.length; i++)
		{
			removePopupInvoker(components[i]);
		}		
	}
	public void removePopupInvokers(Collection components)
	{
		Iterator iter = components.iterator();
		
		while (iter.hasNext())
		{
			removePopupInvoker((Component)iter.next());
		}
	}
}
