package com.prirodor.image;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.image.BufferedImage;

/**
 * Utility for image operations
 */

public class Images {
    private Images() {}
    
    private static final Component _component = new Component() {};
    
    public static BufferedImage createBufferedImage(Image image) {
        return createBufferedImage(image, BufferedImage.TYPE_INT_ARGB_PRE);
    }
    
    /**
     * Create a new BufferedImage of the given type from an image, waiting until the image is loaded.
     */
    public static BufferedImage createBufferedImage(Image image, int type) {
        // Load image if necessary
        MediaTracker mediaTracker = new MediaTracker(_component);
        mediaTracker.addImage(image, 0);
        try {
            mediaTracker.waitForAll();
        } catch (InterruptedException ex) {
            Thread.currentThread().interrupt();
            ex.printStackTrace();
        }
        mediaTracker.removeImage(image);
        
        // Convert image
        int width = image.getWidth(_component);
        int height = image.getHeight(_component);
        BufferedImage bufferedImage = new BufferedImage(width, height, type);
        
        // Render image
        Graphics g = bufferedImage.getGraphics();
        try {
            g.drawImage(image, 0, 0, width, height, _component);
        } finally {
            g.dispose();
        }
        return bufferedImage;
    }
}
