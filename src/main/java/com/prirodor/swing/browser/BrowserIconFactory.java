/*
 * Hands out shared icons for the browser, each loaded from icons/ beside this class on its first
 * request and cached in a static field for later calls. The empty icon is a 16 by 16 Icon that
 * draws nothing. A private constructor on an abstract class means only the static getters are
 * used.
 */
package com.prirodor.swing.browser;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.ImageIcon;

abstract class BrowserIconFactory {
    /**
     * Each field stays null until its getter first runs; later calls return the same instance.
     */
    private static Icon findIcon;
    private static Icon findNextIcon;
    private static Icon copyIcon;
    private static Icon openIcon;
    private static Icon printIcon;
    private static Icon refreshIcon;
    private static Icon emptyIcon;

    private BrowserIconFactory() {
    }

    public static Icon getFindIcon() {
        if (findIcon == null) {
            // Resolved relative to this class's package, whatever class calls the getter.
            findIcon = new ImageIcon(BrowserIconFactory.class.getResource("icons/findIcon.gif"));
        }
        return findIcon;
    }

    public static Icon getFindNextIcon() {
        if (findNextIcon == null) {
            findNextIcon = new ImageIcon(BrowserIconFactory.class.getResource("icons/findNextIcon.gif"));
        }
        return findNextIcon;
    }

    public static Icon getCopyIcon() {
        if (copyIcon == null) {
            copyIcon = new ImageIcon(BrowserIconFactory.class.getResource("icons/copyIcon.gif"));
        }
        return copyIcon;
    }

    public static Icon getOpenIcon() {
        if (openIcon == null) {
            openIcon = new ImageIcon(BrowserIconFactory.class.getResource("icons/openIcon.gif"));
        }
        return openIcon;
    }

    public static Icon getPrintIcon() {
        if (printIcon == null) {
            printIcon = new ImageIcon(BrowserIconFactory.class.getResource("icons/printIcon.gif"));
        }
        return printIcon;
    }

    public static Icon getRefreshIcon() {
        if (refreshIcon == null) {
            refreshIcon = new ImageIcon(BrowserIconFactory.class.getResource("icons/refreshIcon.gif"));
        }
        return refreshIcon;
    }

    public static Icon getEmptyIcon() {
        if (emptyIcon == null) {
            emptyIcon = new EmptyIcon();
        }
        return emptyIcon;
    }

    /**
     * Reports 16 by 16 so it takes up icon space while painting nothing.
     */
    private static class EmptyIcon implements Icon {
        @Override
        public int getIconWidth() {
            return 16;
        }

        @Override
        public int getIconHeight() {
            return 16;
        }

        @Override
        public void paintIcon(Component c, Graphics g, int x, int y) {
        }
    }
}
