package com.prirodor.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;

/**
 * A CongruentLayout gives every component of its container the same bounds, the whole area
 * inside the insets, so the components lie on top of each other. The preferred size is that of
 * the largest component.
 */
public class CongruentLayout implements LayoutManager {
    public void addLayoutComponent(String name, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
    }

    public Dimension preferredLayoutSize(Container parent) {
        final Dimension result = new Dimension(0, 0);

        for (int i = 0; i < parent.getComponentCount(); i++) {
            final Dimension size = parent.getComponent(i).getPreferredSize();
            result.width = Math.max(size.width, result.width);
            result.height = Math.max(size.height, result.height);
        }
        final Insets insets = parent.getInsets();
        result.width += insets.left + insets.right;
        result.height += insets.top + insets.bottom;
        return result;
    }

    public Dimension minimumLayoutSize(Container parent) {
        return preferredLayoutSize(parent);
    }

    public void layoutContainer(Container parent) {
        final Dimension size = parent.getSize();
        final Insets insets = parent.getInsets();
        final Rectangle childBounds = new Rectangle(insets.left, insets.top, size.width
                - insets.left - insets.right, size.height - insets.top - insets.bottom);
        for (int i = 0; i < parent.getComponentCount(); i++) {
            parent.getComponent(i).setBounds(childBounds);
        }
    }
}
