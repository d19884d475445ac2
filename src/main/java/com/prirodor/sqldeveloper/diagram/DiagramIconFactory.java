/*
 * Loads icons and images from "icons/" resources next to this class, or from URLs, and caches
 * icons by the exact string used to request them. getIcon turns a name into a PNG or GIF resource
 * and falls back to one shared red placeholder. getImageIcon and getImage narrow that result step
 * by step, and getIconFromURL shares the same cache. createImage does not use the cache at all.
 */
package com.prirodor.sqldeveloper.diagram;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.MissingResourceException;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class DiagramIconFactory {

    /**
     * Shared by getIcon and getIconFromURL and keyed by the raw name or URL string, so a key
     * cached by one method is returned unchanged by the other.
     */
    private static final Map _iconMap = new HashMap();
    private static final Icon _missingResourceIcon =
        new MissingResourceIcon();

    private DiagramIconFactory() {
        // utility class, prevent instantiation
    }
    
    /**
     * On a malformed URL the stack trace is printed and null is returned without caching, so the
     * next call with the same string tries again.
     */
    public static Icon getIconFromURL(String name) {
      Icon icon = (Icon) _iconMap.get(name);
      if (icon == null) {      	
    	  try {
    		icon = new ImageIcon(new URL(name));
			_iconMap.put(name, icon);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
      }
      return icon;
    }
    
    public static Image createImage(String name) {
      // The name is used as given, extension included, and a new image is created on each call.
      URL url = DiagramIconFactory.class.getResource("icons/" + name);
      if (url != null) {
        return Toolkit.getDefaultToolkit().createImage(url);
      } else {
        return null;
      }
    }

    public static Icon getIcon(String name) {
        Icon icon = (Icon) _iconMap.get(name);
        if (icon == null) {
            // PNG is preferred and GIF is tried only when no PNG resource exists, so with both
            // "x.png" and "x.gif" present, getIcon("x") loads the PNG.
            URL url = DiagramIconFactory.class.getResource("icons/" + name + ".png");
            if (url == null) {
                url = DiagramIconFactory.class.getResource("icons/" + name + ".gif");
            }
            if (url != null) {
                icon = new ImageIcon(url);
            } else {
                icon = _missingResourceIcon;
                System.err.println("warning: missing icon resource '" + name + "'");
                new MissingResourceException("missing icon",
                    DiagramIconFactory.class.getName(), name).printStackTrace();
            }
            // The placeholder is cached as well, so the warning and stack trace appear only once
            // per missing name.
            _iconMap.put(name, icon);
        }
        return icon;
    }

    public static ImageIcon getImageIcon(String name) {
        Icon icon = getIcon(name);
        // Returns null for the placeholder, because it is not an ImageIcon.
        if (icon instanceof ImageIcon) {
            return (ImageIcon) icon;
        } else {
            return null;
        }
    }

    public static Image getImage(String name) {
        ImageIcon icon = getImageIcon(name);
        if (icon != null) {
            return icon.getImage();
        } else {
            return null;
        }
    }

    private static class MissingResourceIcon implements Icon {

        public MissingResourceIcon() {
        }

        public int getIconWidth() {
            return 16;
        }

        public int getIconHeight() {
            return 16;
        }

        public void paintIcon(Component component, Graphics g, int x, int y) {
            Color color = g.getColor();
            g.setColor(Color.red);
            // Fills 15 by 15 pixels of the 16 by 16 area, then restores the caller's colour.
            g.fillRect(x, y, getIconWidth() - 1, getIconHeight() - 1);
            g.setColor(color);
        }
    }
}
