package com.prirodor.util;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;

/**
 * A utility class for window functionality, like getting the usable screen
 * bounds, centering windows and finding the window of a component.
 * <p>
 */
public class Windows
{
    /**
     * Do not initialize this class.
     */
    private Windows ()
    {
    }

    /**
     * Gets the screen bounds of a component. Takes the screen spanned by a
     * component and returns its bounds (without toolbars, starttray etc.).
     * <p>
     * @param comp The component whose screen bounds should be retrieved.
     *             The returned rectangle is the maximum size and position of
     *             the comp on the screen.
     * <p>
     * @return The rectangle to which the component should be restricted to be
     *         displayed.
     */
    public static Rectangle getScreenBounds (Component comp)
    {
        Toolkit tk = comp.getToolkit ();
        GraphicsConfiguration config = comp.getGraphicsConfiguration ();

        return getScreenBounds (tk, config);
    }

    /**
     * Gets the screen bounds of a toolkit and a graphics configuration for
     * a GraphicsDevice. This method takes a Toolkit and a GraphicsConfiguration
     * returned by a GraphicsDevice. Then tries to retrieve the usable screen
     * bounds and returns this as a <code>Rectangle</code>.
     * @param tk The Toolkit whose bounds should be retrieved.
     * @param config A GraphicsConfiguration describing the defaults for a 
     *               GraphicsDevice.
     * @return A Rectangle describing the usable screen bounds.
     */
    public static Rectangle getScreenBounds (Toolkit tk, GraphicsConfiguration config)
	{
		Rectangle scrBounds = (config != null) ? config.getBounds () : new Rectangle (tk.getScreenSize ());
		Insets scrInsets = tk.getScreenInsets (config);

		return new Rectangle (scrBounds.x + scrInsets.left, scrBounds.y + scrInsets.top, 
            scrBounds.width - scrInsets.left - scrInsets.right,
            scrBounds.height - scrInsets.top - scrInsets.bottom);
	}

    /**
     * Checks if a given component lies within the screen.  
     * <p>
     * @param comp The component to check whether it lies within the default
     *             screen.
     * <p>
     * @return <code>true</code> if the component's rectangle lies within the
     *         displayed screen.
     */
    public static boolean intersectsScreen (Component comp)
    {
        if (!comp.isShowing ())
        {
            return false;
        }

        Point pt  = comp.getLocationOnScreen ();
        Dimension dim = comp.getSize ();
        Rectangle rec = new Rectangle (pt.x, pt.y, dim.width, dim.height);

        return intersectsScreen (rec);
    }

    /**
     * Checks this rectangle intersects the current screen.
     * <p>
     * @param rec The rectangle which should be checked.
     * <p>
     * @return <code>true</code> if the rectangle lies within the current
     *         screen.
     */
    public static boolean intersectsScreen (Rectangle rec)
    {
        Toolkit tk = Toolkit.getDefaultToolkit ();
        Dimension dim = tk.getScreenSize ();
        Rectangle scrrec = new Rectangle (0, 0, dim.width, dim.height);

        return scrrec.intersects (rec);
    }

    /**
     * Makes sure that the rectangle is visible on screen. Takes a rectangle
     * specifying a frame location on screen. If the rectangle has its left or
     * top border off-screen, it is moved into the visible region of the
     * screen (x=0, y=0). If the component has the right or bottom border
     * off-screen, it is moved left or up so that the border lies on the
     * screen. The size is limited to the screen size.
     * <p>
     * @param rect The rectangle describing the location and size of a frame.
     * <p>
     * @return A rectangle with an adjusted size and position (location) for the
     *         frame that should be moved within the visible screen borders.
     */
    public static Rectangle ensureRectIsVisible (Rectangle rect)
    {
        Toolkit tk = Toolkit.getDefaultToolkit ();
        Dimension dim = tk.getScreenSize ();

        // Be somewhat intelligent and take care of the taskbar too.
        dim.height = dim.height - 32;

        int maxx = Math.max (0, Math.min (dim.width - rect.width, rect.x));
        int maxy = Math.max (0, Math.min (dim.height - rect.height, rect.y));
        int sizex = Math.min (rect.width, dim.width);
        int sizey = Math.min (rect.height, dim.height);

        return new Rectangle (maxx, maxy, sizex, sizey);
    }

    /**
     * Centers a window on the screen on which the application is running.
     * <p>
     * @param window The window to center.
     *
     * @see #centerWindow (Window, Component)
     */
    public static void centerWindow (Window window)
    {
        centerWindow (window, null);
    }

    /**
     * Centers a window relative to a given component. If the component is
     * <code>null</code> or not showing, the window is centered on the screen
     * on which it is visible.
     * <p>
     * @param window The window to center.
     * @param container The container to which the window should be centered.
     */
    public static void centerWindow (Window window, Component container)
    {
        Rectangle bounds;
        Rectangle screen = null;

        if ((container != null) && container.isShowing ())
        {
            // Probably a frame for example
            final Point pt = container.getLocationOnScreen ();
            final Dimension size = container.getSize ();
            bounds = new Rectangle (pt.x, pt.y, size.width, size.height);
        }
        else
        {
            bounds = getScreenBounds (window);
            screen = bounds;
        }
        final Dimension size = window.getSize ();
        Rectangle r = new Rectangle (Math.max (screen == null ? 0 : screen.x, bounds.x + (bounds.width - size.width) / 2), 
            Math.max (screen == null ? 0 : screen.y, bounds.y + (bounds.height - size.height) / 2),
                size.width, size.height);
        if (screen == null)
        {
            r = ensureRectIsVisible (r);
        }
        window.setLocation (r.x, r.y);
    }

    /**
     * Gets a window (JWindow, JFrame, JDialog) for a given component. Looks
     * up the component's parent tree for classes derived from 
     * <code>Window</code> (<code>JFrame</code> and <code>JDialog</code>units 
     * are derived maybe through <code>JPanel</code> etc. from it).
     * <p>
     * @param  comp The component for which to find the GUI window. Note that
     *         the component <b>must</b> be a part of a window for this to work.
     * <p>
     * @return The window object to which the component belongs or <code>null</code>
     *         if <code>comp==null</code>.
     */
    public static Window getWindowForComponent (Component comp)
    {
        if (comp == null)
        {
            return null; 
        }
        
        if (comp instanceof Window)
        {
            return (Window) comp;
        } 
        
        return getWindowForComponent (comp.getParent ());
    }

    /**
     * Gets a window (JFrame, JDialog) for a given component. Looks up the
     * component's parent tree for frames or dialogs (<code>JFrame</code> and
     * <code>JDialog</code> units are derived maybe through <code>JPanel</code>
     * etc. from it).
     * <p>
     * @param  comp The component for which to find the GUI dialog or frame. 
     *         Note that the component <b>must</b> be a part of some dialog or
     *         window for this to work.
     * <p>
     * @return The dialog or window object to which the component belongs or
     *         <code>null</code> if <code>comp == null</code>.
     */
    public static Window getFrameOrDialogForComponent (Component comp)
    {
        if (comp == null)
        {
            return null; 
        }
        
        if (comp instanceof Frame)
        {
            return (Window) comp;
        } 
        
        if (comp instanceof Dialog)
        {
            return (Window) comp;
        }
        
        return getFrameOrDialogForComponent (comp.getParent ());        
    }

    /**
     * Gets a frame (JFrame) for a given component. Looks up the component's 
     * parent tree for classes derived from <code>Frame</code> 
     * (<code>JFrame</code> units are derived maybe through <code>JPanel</code> 
     * etc. from it).
     * <p>
     * @param  comp The component for which to find the GUI frame. The 
     *         component <b>must</b> be a part of a frame for this to work.
     * <p>
     * @return The frame object to which the component belongs or
     *         <code>null</code> when <code>comp == null</code>.
     */
    public static Frame getFrameForComponent (Component comp)
    {
        if (comp == null)
        {
            return null; 
        }
        
        if (comp instanceof Frame)
        {
            return (Frame) comp;
        } 
        
        return getFrameForComponent (comp.getParent ());        
    }

    /**
     * Gets a dialog (JDialog) for a given component. Looks up the component's 
     * parent tree for dialogs (<code>JDialog</code> units are derived maybe 
     * through <code>JPanel</code> etc. from it).
     * <p>
     * @param comp The component for which to find the GUI dialog. The component
     *        <b>must</b> be a part of a dialog for this to work.
     * <p>
     * @return The dialog object to which the component belongs or
     *         <code>null</code> when <code>comp == null</code>.
     */
    public static Dialog getDialogForComponent (Component comp)
    {
        if (comp == null)
        {
            return null; 
        }
        
        if (comp instanceof Dialog)
        {
            return (Dialog) comp;
        } 
        
        return getDialogForComponent (comp.getParent ());        
    }

    /**
     * Moves the window for a component to the background.
     * <p>
     * @param comp A component whose window should be moved to the background.
     * <p>
     * @see #toFront
     */
    public static void toBack (Component comp)
    {
        Window window = getWindowForComponent (comp);
        if (window != null)
        {
            window.toBack ();
        }
    }

    /**
     * Moves the window for a component to the front.
     * <p>
     * @param comp A component whose window should be moved to the front.
     * <p>
     * @see #toBack
     */
    public static void toFront (Component comp)
    {
        Window window = getWindowForComponent (comp);
        if (window != null)
        {
            window.toFront ();
        }
    }
}
