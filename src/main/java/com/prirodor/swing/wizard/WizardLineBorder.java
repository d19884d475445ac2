/*
 * Border that draws an etched two-pixel line, a shadow line over a highlight line in look-and-feel
 * colours, along either the top or the bottom edge. Its reported padding includes room for that
 * line.
 */
package com.prirodor.swing.wizard;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.UIManager;
import javax.swing.border.Border;

public class WizardLineBorder implements
                              Border {
    public static final int TOP = 1;

    public static final int BOTTOM = 3;

    /**
     * Two pixels are added to the inset on the lined side; for example, BOTTOM with bottom 5
     * yields a bottom inset of 7. Any position other than TOP or BOTTOM is rejected.
     */
    public WizardLineBorder(int position,
                            int top,
                            int left,
                            int bottom,
                            int right) {
        _position = position;
        if (_position == TOP) {
            top += 2;
        }
        else if (_position == BOTTOM) {
            bottom += 2;
        }
        else {
            throw new IllegalArgumentException("position must be TOP or BOTTOM");
        }
        _insets = new Insets(top,
                left,
                bottom,
                right);
    }

    public Insets getBorderInsets(Component c) {
        return _insets;
    }

    public boolean isBorderOpaque() {
        return false;
    }

    public void paintBorder(Component c,
                            Graphics g,
                            int x,
                            int y,
                            int width,
                            int height) {
        // For BOTTOM, the two lines occupy the last two pixel rows of the area.
        final int lineY = _position == TOP
                ? y
                : y + height - 2;
        g.setColor(UIManager.getColor("controlShadow"));
        g.drawLine(x,
                lineY,
                x + width - 1,
                lineY);
        g.setColor(UIManager.getColor("controlLtHighlight"));
        g.drawLine(x,
                lineY + 1,
                x + width - 1,
                lineY + 1);
    }

    private final int _position;

    private final Insets _insets;
}
