/*
 * Preview that loads a GIF or JPEG through the AWT toolkit and paints it centered, scaled to fit
 * and never enlarged. The toolkit reports loading progress through imageUpdate, which sets a size
 * tooltip, spaces out repaints and drops the image on error. paint draws whatever has arrived so
 * far.
 */
package com.prirodor.swing.filechooser;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.io.File;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.JComponent;
import javax.swing.filechooser.FileFilter;

public class ImagePreview extends JComponent
                          implements Previewable
{
    private ResourceBundle m_resourceBundle;
    private Image          m_image = null;
    /**
     * Time of the last repaint requested by imageUpdate, used to space partial repaints at least
     * 500 ms apart.
     */
    private long           m_lastUpdateTime = 0;
    /**
     * Set once the size tooltip has been shown for the current image, so it is not rebuilt on
     * every update.
     */
    private boolean        m_toolTipText = false;


    public ImagePreview()
    {
        // Load resource bundle
        try {
            m_resourceBundle = ResourceBundle.getBundle(getClass().getName());
        }
        catch (MissingResourceException x) {
            m_resourceBundle = null;
            x.printStackTrace();
        }
    }


    private String getResourceString(String key)
    {
        if (m_resourceBundle != null) {
            try {
                return m_resourceBundle.getString(key);
            }
            catch (MissingResourceException x) {
            }
        }
        return "["+key+"]";
    }


    public JComponent getPreviewComponent()
    {
        return this;
    }


    public FileFilter[] getFileFilters()
    {
        return new FileFilter[] { new FileFilter()
                                     {
                                         public boolean accept(File file)
                                         {
                                             String extender = PreviewUtilities.getExtender(file);
                                             return extender.equalsIgnoreCase("gif") ||
                                                    extender.equalsIgnoreCase("jpg") ||
                                                    extender.equalsIgnoreCase("jpeg");
                                         }
                                         public String getDescription()
                                         {
                                             return getResourceString("filter.description");
                                         }
                                     }
                                  };
    }


    public void setPreviewFile(File file)
    {
        m_toolTipText = false;
        setToolTipText(null);
        if (file == null) {
            m_image = null;
            repaint();
        }
        else {
            // getImage returns at once; the pixels are loaded when paint draws the image and
            // arrive through imageUpdate.
            m_image = getToolkit().getImage(file.getPath());
            if (isShowing()) {
                repaint(10);
            }
        }
    }


    public Dimension getMinimumSize()
    {
        return getPreferredSize();
    }


    public Dimension getPreferredSize()
    {
        return new Dimension(150, 150);
    }


    public synchronized boolean imageUpdate(Image img, int infoflags, int x, int y, int w, int h)
    {
        // Updates for an image that is no longer current are refused, which also tells the toolkit
        // to stop reporting on it.
        if (img != m_image) {
            return false;
        }

        // Display image info on mouse over
        if (!m_toolTipText && ((infoflags & (HEIGHT | WIDTH)) == (HEIGHT | WIDTH))) {
            // For example, a 640 by 480 image gets the tooltip "640 * 480" once both dimensions
            // are known.
            m_toolTipText = true;
            setToolTipText(String.valueOf(w)+" * "+String.valueOf(h));
        }

        // Update tmp display...
        long ct = System.currentTimeMillis();
        // Partial data repaints at most every 500 ms, while a finished frame, the complete image,
        // an error or an abort repaints at once.
        if (((m_lastUpdateTime + 500) < ct) || 0 != (infoflags & (FRAMEBITS | ALLBITS | ERROR | ABORT))) {
            repaint(10);
            m_lastUpdateTime = ct;
        }

        // Handle errors
        if ((infoflags & (ABORT | ERROR)) != 0) {
            // A failed image is dropped so paint draws nothing; otherwise updates continue until
            // ALLBITS reports the complete image.
            m_image = null;
            return false;
        }

        // Keep going?
        return (infoflags & ALLBITS) == 0;
    }


    public void paint(Graphics g)
    {
        if (m_image == null) {
            return;
        }

        int width = m_image.getWidth(this);
        int height = m_image.getHeight(this);
        // Width or height is -1 while still unknown, and nothing is drawn until both are known.
        if (width < 0 || height < 0) {
            return;
        }

        Dimension mySize = getSize();
        // cx is the height that fills the panel width, and cy is the width that fills the panel
        // height. For example, a 300 by 150 image in a 150 by 150 panel gives r 2, cx 75 and cy
        // 300; cx fits, so the image is drawn 150 by 75 at (0, 37).
        float r = (float) width / (float) height;
        int cx = (int) (mySize.width / r);
        int cy = (int) (mySize.height * r);

        // Calculate width & height based on ratios...
        if (cx > mySize.height) {
            width = cy;
            height = mySize.height;
        }
        else {
            width = mySize.width;
            height = cx;
        }

        // Don't scale the image beyond its own size
        if (width >= m_image.getWidth(this) && height >= m_image.getHeight(this)) {
            // For example, a 100 by 50 image in that panel would scale to 150 by 75, so it is
            // drawn at its own 100 by 50 instead.
            width = m_image.getWidth(this);
            height = m_image.getHeight(this);
        }

        // Paint the image
        g.drawImage(m_image, (mySize.width-width)/2, (mySize.height-height)/2, width, height, this);
    }
}
