/*
 * Header panel for a wizard that shows a bold title, a plain indented description beneath it and
 * an optional icon at the right. It sits on a white background with a two-line rule along the
 * bottom. Each part is a label that is hidden whenever its value is empty. A private layout
 * manager stacks only the visible text labels from the top-left and pins the icon to the top-right
 * corner. Styling is applied inside updateUI overrides, so it is reapplied after a look-and-feel
 * change instead of being replaced by defaults.
 */
package com.prirodor.swing.wizard;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

public class WizardHeader extends
                          JPanel {
    /**
     * Insets are 5 top, 23 left, 7 bottom and 5 right, since the BOTTOM position adds two pixels
     * for the drawn rule.
     */
    private static final Border HEADER_BORDER = new WizardLineBorder(WizardLineBorder.BOTTOM,
            5, 23, 5, 5);

    private static final Border TITLE_BORDER = BorderFactory.createEmptyBorder(4,
            0,
            0,
            0);

    /**
     * Indents the description 21 pixels past the title and leaves 14 pixels below it.
     */
    private static final Border DESCRIPTION_BORDER = BorderFactory.createEmptyBorder(0,
            21,
            14,
            0);

    private static final Border ICON_BORDER = BorderFactory.createEmptyBorder(0,
            5,
            0,
            0);

    private static final Color BACKGROUND = Color.WHITE;

    private static final Color FOREGROUND = Color.BLACK;

    public WizardHeader() {
        this(null,
                null,
                null);
    }

    public WizardHeader(String title,
                        String text) {
        this(title,
                text,
                null);
    }

    public WizardHeader(String titletText,
                        String text,
                        Icon icon) {
        super();

        setLayout(new HeaderLayout());

        // Style is set in updateUI rather than after construction. That way both the JLabel
        // constructor's own updateUI call and any later look-and-feel switch end with these
        // settings.
        _title = new JLabel() {
            public void updateUI() {
                super.updateUI();
                setOpaque(false);
                setBorder(TITLE_BORDER);
                setForeground(FOREGROUND);
                setFont(getFont().deriveFont(Font.BOLD));
            }
        };

        _description = new JLabel() {
            public void updateUI() {
                super.updateUI();
                setOpaque(false);
                setBorder(DESCRIPTION_BORDER);
                setForeground(FOREGROUND);
                setFont(getFont().deriveFont(Font.PLAIN));
            }
        };

        _icon = new JLabel() {
            public void updateUI() {
                super.updateUI();
                setBorder(ICON_BORDER);
            }
        };

        add(_title);
        add(_description);
        add(_icon);

        setTitle(titletText);
        setDescription(text);
        setIcon(icon);
    }

    public void updateUI() {
        super.updateUI();
        setBorder(HEADER_BORDER);
        setOpaque(true);
        setBackground(BACKGROUND);
    }

    public String getTitle() {
        return _title.getText();
    }

    public void setTitle(String title) {
        _title.setText(title);
        // An empty or null title hides the label, and the layout then gives it no space.
        _title.setVisible(title != null && title.length() > 0);
    }

    public String getDescription() {
        return _description.getText();
    }

    public void setDescription(String text) {
        _description.setText(text);
        _description.setVisible(text != null && text.length() > 0);
    }

    public Icon getIcon() {
        return _icon.getIcon();
    }

    public void setIcon(Icon icon) {
        _icon.setIcon(icon);
        _icon.setVisible(icon != null);
    }

    private JLabel _title;

    private JLabel _description;

    private JLabel _icon;

    private class HeaderLayout implements
                               LayoutManager {
        public void addLayoutComponent(String name,
                                       Component comp) {}

        public void removeLayoutComponent(Component comp) {}

        /**
         * Text labels stack, so their heights add and the widest one sets the width. The icon sits
         * beside them, adding its width and raising the height only if it is taller. Example:
         * title 120x16, description 200x30 and icon 48x48 give 248x48 before the insets are added.
         */
        public Dimension preferredLayoutSize(Container target) {
            final Dimension size = new Dimension(0,
                    0);
            if (_title.isVisible()) {
                final Dimension textSize = _title.getPreferredSize();
                size.width = Math.max(size.width,
                        textSize.width);
                size.height += textSize.height;
            }
            if (_description.isVisible()) {
                final Dimension textSize = _description.getPreferredSize();
                size.width = Math.max(size.width,
                        textSize.width);
                size.height += textSize.height;
            }
            if (_icon.isVisible()) {
                final Dimension iconSize = _icon.getPreferredSize();
                size.width += iconSize.width;
                size.height = Math.max(size.height,
                        iconSize.height);
            }
            final Insets insets = target.getInsets();
            size.width += insets.left + insets.right;
            size.height += insets.top + insets.bottom;
            return size;
        }

        /**
         * No smaller size is offered, so the header never shrinks below its preferred size in
         * layouts that honour minimums.
         */
        public Dimension minimumLayoutSize(Container target) {
            return preferredLayoutSize(target);
        }

        /**
         * Labels get their preferred sizes rather than the parent width; only the icon's position
         * depends on the width.
         */
        public void layoutContainer(Container parent) {
            final int width = parent.getWidth();
            final Insets insets = parent.getInsets();
            int currentY = insets.top;
            if (_title.isVisible()) {
                final Dimension size = _title.getPreferredSize();
                _title.setBounds(insets.left,
                        currentY,
                        size.width,
                        size.height);
                currentY += size.height;
            }
            if (_description.isVisible()) {
                final Dimension size = _description.getPreferredSize();
                // The description sits right below the title, or at the top inset when the title
                // is hidden.
                _description.setBounds(insets.left,
                        currentY,
                        size.width,
                        size.height);
            }
            if (_icon.isVisible()) {
                final Dimension size = _icon.getPreferredSize();
                // Right-aligned at the top inset, independent of where the text labels are placed.
                _icon.setBounds(width - insets.right - size.width,
                        insets.top,
                        size.width,
                        size.height);
            }
        }
    }
}
