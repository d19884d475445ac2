/*
 * Paints an image scaled down to fit the component, keeping its aspect ratio and centring it
 * inside a margin over a textured backdrop. Images set as an object, a file name or a URL may
 * still be loading. drawImage names this component as the observer, so imageUpdate receives load
 * progress: it builds a size tooltip once both dimensions are known, throttles repaints and drops
 * the image on error or abort. getImageBounds is used by both paint and getToolTipText, so the
 * tooltip appears only over the drawn image rectangle.
 */
package com.prirodor.image;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.net.URL;

import javax.swing.JComponent;
import javax.swing.ToolTipManager;

/**
 * Displays image scaled to fit into the available space.
 */

public class ImageThumbnail extends JComponent {
    /**
     * Shared default; getMargin returns clones, so callers cannot change this instance through it.
     */
    private static final Insets defaultMargin = new Insets(4,4,4,4);
    private Paint _gapPaint;
    private Paint _imagePaint;
    private Insets _margin;
    private Image _image;
    private boolean _intermediate;
    /**
     * Time in milliseconds of the last throttled repaint from imageUpdate.
     */
    private long _lastUpdateTime;
    private String _toolTipText;
    /**
     * Delay in milliseconds passed to repaint(long) for image updates.
     */
    private int _delay;
    private boolean _animated;

    public ImageThumbnail() {
        setOpaque(true);
        setBackground(Color.white);
        _gapPaint = PaintFactory.createWireNettingTexturePaint();
        _imagePaint = PaintFactory.createCheckerTexturePaint();
        _margin = defaultMargin;
        _image = null;
        _intermediate = false;
        _lastUpdateTime = 0;
        _toolTipText = null;
        _delay = 20;
        _animated = false;
        setPreferredSize(new Dimension(150, 150));
        setMinimumSize(new Dimension(20, 20));
    }

    /**
     * Registering with the shared ToolTipManager makes Swing call getToolTipText(MouseEvent),
     * since no fixed tooltip text is set; removeNotify ends that registration.
     */
    public void addNotify() {
        super.addNotify();
        ToolTipManager.sharedInstance().registerComponent(this);
    }

    public void removeNotify() {
        super.removeNotify();
        ToolTipManager.sharedInstance().unregisterComponent(this);
    }
    
    public Paint getGapPaint() {
        return _gapPaint;
    }
    
    public void setGapPaint(Paint paint) {
        _gapPaint = paint;
        repaint();
    }
    
    public Paint getImagePaint() {
        return _imagePaint;
    }
    
    public void setImagePaint(Paint paint) {
        _imagePaint = paint;
        repaint();
    }

    public Insets getMargin() {
        return (_margin==null)?null:(Insets)_margin.clone();
    }
    
    public void setMargin(Insets margin) {
        _margin = margin;
        repaint();
    }

    public boolean isAnimated() {
        return _animated;
    }
    
    public void setAnimated(boolean animated) {
        _animated = animated;
        repaint();
    }

    public Image getImage() {
        return _image;
    }
    
    /**
     * A new image clears the size tooltip and the intermediate flag. A null image repaints at once
     * to clear the area; a non-null image repaints only while showing, and that paint's drawImage
     * call starts the imageUpdate cycle.
     */
    public void setImage(Image image) {
        _toolTipText = null;
        _image = image;
        _intermediate = false;
        if (_image == null) {
            repaint();
        } else if (isShowing()) {
            repaint(_delay);
        }
    }

    public void setImage(String filename) {
        if (filename == null) {
            setImage((Image)null);
        } else {
            // Toolkit.createImage returns before the pixels are loaded; drawing the image drives
            // the loading later.
            setImage(getToolkit().createImage(filename));
        }
    }
    
    public void setImage(URL url) {
        if (url == null) {
            setImage((Image)null);
        } else {
            setImage(getToolkit().createImage(url));
        }
    }
    
    public boolean isIntermediate() {
        return _intermediate;
    }
    
    public void setIntermediate(boolean intermediate) {
        _intermediate = intermediate;
        repaint();
    }
        
    /**
     * Returns the size text only while the pointer is over the drawn image; elsewhere, and before
     * the size is known, it returns null.
     */
    public String getToolTipText(MouseEvent event) {
        Rectangle bounds = getImageBounds(getViewBounds());
        if ((bounds != null) && bounds.contains(event.getPoint())) {
            return _toolTipText;
        }
        return null;
    }
    
    public synchronized boolean imageUpdate(Image img, int info, int x, int y, int w, int h) {
        // Updates for any image other than the current one get false, which tells the producer to
        // stop notifying this component, so a replaced image stops causing repaints.
        if (img != _image) {
            return false;
        }
        if ((_toolTipText == null) && ((info&(WIDTH|HEIGHT))==(WIDTH|HEIGHT))) {
            StringBuffer buffer = new StringBuffer();
            buffer.append(w);
            buffer.append(" * ");
            buffer.append(h);
            _toolTipText = buffer.toString();
            //ToolTip is also shown anytime the mouse moves, no explicit action needed.
        }
        long t = System.currentTimeMillis();
        // During incremental loading, repaints come at most about every 500 ms, but a complete
        // frame, the full image, an error or an abort always repaints so the final state is shown.
        if (((_lastUpdateTime+500) < t) || ((info&(FRAMEBITS|ALLBITS|ERROR|ABORT))!=0)) {
            repaint(_delay);
            _lastUpdateTime = t;
        }
        // After an error or abort the image is dropped, so getImageBounds returns null and paint
        // shows only the background.
        if ((info&(ABORT|ERROR)) != 0) {
            _image = null;
            return false;
        }
        // Returning true keeps updates coming until ALLBITS marks the image complete.
        return (info & (ALLBITS)) == 0;
    }
    
    protected Rectangle getViewBounds() {
        Dimension d = getSize();
        Insets i = getInsets();
        return new Rectangle(i.left, i.top, d.width-i.left-i.right, d.height-i.top-i.bottom);
    }
    
    /**
     * w and h first hold the height for a full-width fit and the width for a full-height fit. For
     * a 200x100 area and a 400x100 image, aspect 4 gives 50 and 400; 50 fits the height, so the
     * result is 200x50, centred 25 down. A 100x400 image gives 800, which is too tall, so it
     * becomes 25x100. A result at least as big as the image falls back to natural size, so 50x20
     * stays 50x20 and is not enlarged.
     */
    protected Rectangle getImageBounds(Rectangle view) {
        if (_image != null) {
            int imageWidth = _image.getWidth(this);
            int imageHeight = _image.getHeight(this);
            if ((imageWidth>0) && (imageHeight>0)) {
                ///compute image bounds from view bounds here
                Rectangle bounds = new Rectangle(view);
                if (_margin!=null) {
                    bounds.x += _margin.left;
                    bounds.y += _margin.top;
                    bounds.width -= (_margin.left+_margin.right);
                    bounds.height -= (_margin.top+_margin.bottom);
                }
                // A margin that uses up the whole view leaves no room, so the method returns null
                // and no image is drawn.
                if ((bounds.width>0) && (bounds.height>0)) {
                    float aspectRatio = (float)imageWidth / (float)imageHeight;
                    int w = (int)((float)bounds.width / aspectRatio);
                    int h = (int)((float)bounds.height * aspectRatio);
                    if (w > bounds.height) {
                        w = h;
                        h = bounds.height;
                    } else {
                        h = w;
                        w = bounds.width;
                    }
                    if ((w>=imageWidth) && (h>=imageHeight)) {
                        w = imageWidth;
                        h = imageHeight;
                    }
                    bounds.x += (bounds.width - w)/2;
                    bounds.y += (bounds.height - h)/2;
                    bounds.width = w;
                    bounds.height = h;
                    return bounds;
                }
            }
        }
        return null;
    }

    /**
     * Drawing happens after super.paint and only inside the insets, so a border painted by
     * super.paint is left intact.
     */
    public void paint(Graphics g) {
        super.paint(g);
        Graphics2D graphics = (Graphics2D)g;
        Rectangle view = getViewBounds();
        //fill background
        if (isOpaque()) {
            // The gap texture fills the view only when there is an image or the intermediate flag
            // is set; otherwise the plain background colour is used.
            if (((_image!=null) || isIntermediate()) && (_gapPaint!=null)) {
                Paint old = graphics.getPaint();
                graphics.setPaint(_gapPaint);
                graphics.fill(view);
                graphics.setPaint(old);
            } else {
                Color old = graphics.getColor();
                graphics.setColor(getBackground());
                graphics.fill(view);
                graphics.setColor(old);
            }
        }
        Rectangle bounds = getImageBounds(view);
        if (bounds!=null) {
            if (_imagePaint != null) {
                //fill background
                graphics.translate(bounds.x, bounds.y);
                Paint old = graphics.getPaint();
                graphics.setPaint(_imagePaint);
                graphics.fill(new Rectangle(0,0,bounds.width,bounds.height));
                graphics.setPaint(old);
                graphics.translate(-bounds.x, -bounds.y);
            } else {
                Color old = graphics.getColor();
                graphics.setColor(getBackground());
                graphics.fill(bounds);
                graphics.setColor(old);
            }
            //draw image
            g.drawImage(_image, bounds.x, bounds.y, bounds.width, bounds.height, this);
        }
    }
}
