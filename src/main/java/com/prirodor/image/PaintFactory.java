/*
 * Creates TexturePaint tiles by drawing into a small premultiplied ARGB image: a diagonal netting,
 * a two-colour checkerboard and a grid with selectable edges. The no-argument netting and checker
 * methods build one paint with fixed colours and 8-pixel cells on the first call and return that
 * same instance afterwards. In each drawing method a null colour skips that step, leaving those
 * pixels transparent, since a new BufferedImage starts with all pixels zero.
 */
package com.prirodor.image;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.TexturePaint;
import java.awt.image.BufferedImage;

/**
 * Factory for specific texture paints
 */

public class PaintFactory {
    private PaintFactory() {}
    
    /**
     * Bit flags for createGridTexturePaint, combined with |; for example TOP|LEFT is 3.
     */
    public static final int TOP=1;
    public static final int LEFT=2;
    public static final int BOTTOM=4;
    public static final int RIGHT=8;
    
    private static TexturePaint _wireNettingTexturePaint = null;
    private static TexturePaint _checkerTexturePaint = null;
    
    public static TexturePaint createWireNettingTexturePaint() {
        if (_wireNettingTexturePaint == null) {
            _wireNettingTexturePaint = createWireNettingTexturePaint(new Color(255, 255, 255), new Color(192, 192, 192), 8, 8);
        }
        return _wireNettingTexturePaint;
    }
    
    public static TexturePaint createWireNettingTexturePaint(Color backgroundColor, Color lineColor, int width, int height) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB_PRE);
        Graphics2D g2 = image.createGraphics();
        try {
            if (backgroundColor != null) {
                g2.setColor(backgroundColor);
                g2.fillRect(0, 0, width, height);
            }
            if (lineColor != null) {
                g2.setColor(lineColor);
                // Two lines run from corner to corner, so the tiled paint repeats an X in each
                // cell.
                g2.drawLine(0, 0, width-1, height-1);
                g2.drawLine(1, height-1, width-1, 1);
            }
        } finally {
            g2.dispose();
        }
        return new TexturePaint(image, new Rectangle(0, 0, width, height));
    }
    
    public static TexturePaint createCheckerTexturePaint() {
        if (_checkerTexturePaint==null) {
            _checkerTexturePaint = createCheckerTexturePaint(new Color(255,255,255), new Color(224,224,224), 8, 8);
        }
        return _checkerTexturePaint;
    }
    
    public static TexturePaint createCheckerTexturePaint(Color backgroundColor1, Color backgroundColor2, int width, int height) {
        // The tile holds four squares, so 8x8 cells give a 16x16 tile with the first colour at
        // top-left and bottom-right and the second at the other two corners.
        BufferedImage image = new BufferedImage(2*width, 2*height, BufferedImage.TYPE_INT_ARGB_PRE);
        Graphics2D g2 = image.createGraphics();
        try {
            if (backgroundColor1 != null) {
                g2.setColor(backgroundColor1);
                g2.fillRect(0, 0, width, height);
                g2.fillRect(width, height, width, height);
            }
            if (backgroundColor2 != null) {
                g2.setColor(backgroundColor2);
                g2.fillRect(width, 0, width, height);
                g2.fillRect(0, height, width, height);
            }
        } finally {
            g2.dispose();
        }
        return new TexturePaint(image, new Rectangle(0, 0, 2*width, 2*height));
    }
    
    public static TexturePaint createGridTexturePaint(Color backgroundColor, Color lineColor, int edges, int width, int height) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB_PRE);
        Graphics2D g2 = image.createGraphics();
        try {
            if (backgroundColor != null) {
                g2.setColor(backgroundColor);
                g2.fillRect(0, 0, width, height);
            }
            if (lineColor != null) {
                g2.setColor(lineColor);
                if ((edges&TOP) != 0) {
                    // Where two edges meet, one line is shortened by a pixel so the shared corner
                    // is drawn once: with TOP|RIGHT on an 8-pixel tile, the top line runs x 0..6
                    // and the right line covers x 7.
                    g2.drawLine(0, 0, width-(((edges&RIGHT)!=0)?2:1), 0);
                }
                if ((edges&LEFT) != 0) {
                    // LEFT starts below a TOP line and BOTTOM starts to the right of a LEFT line,
                    // for the same reason.
                    g2.drawLine(0, ((edges&TOP)!=0)?1:0, 0, height-1);
                }
                if ((edges&BOTTOM) != 0) {
                    g2.drawLine(((edges&LEFT)!=0)?1:0, height-1, width-1, height-1);
                }
                if ((edges&RIGHT) != 0) {
                    g2.drawLine(width-1, 0, width-1, height-(((edges&BOTTOM)!=0)?2:1));
                }
            }
        } finally {
            g2.dispose();
        }
        return new TexturePaint(image, new Rectangle(0, 0, width, height));
    }
}
