/*
 * A right-pointing arrow button that, on each click, shows its popup menu beside itself. It then
 * moves a separate popup window when Windows.ensureRectIsVisible returns a different rectangle for
 * the menu's screen bounds.
 */
package com.prirodor.swing;

import com.prirodor.util.Windows;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class PopupMenuButton extends ArrowButton
{
	private JPopupMenu _popupMenu;
	
	public PopupMenuButton(final JPopupMenu popupMenu)
	{
		super(SwingConstants.EAST);
		
		if (popupMenu == null)
		{
			throw new IllegalArgumentException("popupMenu must not be null");
		}
		
		_popupMenu = popupMenu;
		
        // The button is not focusable, so clicking it leaves keyboard focus on the current
        // component.
        setRequestFocusEnabled(false);
		setFocusable(false);
        addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e) {
                    // The origin is the button's right edge at its top: a 20-pixel-wide button
                    // shows the menu's top-left corner at (20, 0) relative to the button.
                    _popupMenu.show(PopupMenuButton.this, PopupMenuButton.this.getSize().width, 0);

                    Point menuLocation = _popupMenu.getLocationOnScreen();
                    Dimension menuSize = _popupMenu.getSize();
                    Rectangle menuRect =
                        new Rectangle(menuLocation.x,menuLocation.y,
                                      menuSize.width,menuSize.height);
                    Rectangle newMenuRect = Windows.ensureRectIsVisible(menuRect);

                    if (!menuRect.equals(newMenuRect))
                    {
                        // Move the heavyweight popup window, if one is present, onto the screen
                        Window wind = SwingUtilities.getWindowAncestor(_popupMenu);

                        // Comparing with the button's own window stops a lightweight popup, whose
                        // ancestor is that same window, from moving it.
                        if (wind != null && wind != SwingUtilities.getWindowAncestor(PopupMenuButton.this))
                        {
                            wind.setLocation(newMenuRect.x,newMenuRect.y);
                        }
                    }

                    _popupMenu.requestFocus();    
                }
        } );
	}
	
	public JPopupMenu getPopupMenu()
	{
		return _popupMenu;
	}
	
	public void setPopupMenu(JPopupMenu popupMenu)
	{
		_popupMenu = popupMenu;			
	}
}
