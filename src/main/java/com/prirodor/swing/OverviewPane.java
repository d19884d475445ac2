package com.prirodor.swing;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * A panel containing an overview component
 *
 */
public class OverviewPane extends JPanel
{
    private boolean _aspectRatioMaintained;

    /**
     * Creates a new <code>OverviewPane</code> instance.
     */
    public OverviewPane()
    {
        this(null);
    }

    /**
     * Creates a new <code>OverviewPane</code> instance.
     */
    public OverviewPane(Component view)
    {
        super(null);

        setLayout(new OverviewPaneLayout());

        _aspectRatioMaintained = false;

        setView(view);
    }

    /**
     * Return whether this overview pane maintains the aspect ratio of the view
     * port (<code>true</code>), or not (<code>false</code>).
     *
     * @return whether this overview pane maintains the aspect ratio of the view
     *         port (<code>true</code>), or not (<code>false</code>)
     */
    public boolean isAspectRatioMaintained()
    {
        return _aspectRatioMaintained;
    }

    /**
     * Set whether this overview pane should maintain the aspect ratio of the
     * view port.
     *
     * @param aspectRatioMaintained
     *            whether this overview pane maintains the aspect ratio of the
     *            view port (<code>true</code>), or not (<code>false</code>)
     */
    public void setAspectRatioMaintained(boolean aspectRatioMaintained)
    {
        _aspectRatioMaintained = aspectRatioMaintained;
    }

    /**
     * Return the view shown in this overview pane
     *
     * @return the view shown in this overview pane
     */
    public Component getView()
    {
        return ((OverviewPaneLayout) getLayout()).getComponent();
    }

    /**
     * Change the component shown as the view in this overview pane
     *
     * @param view
     *            the new view for this overview pane
     */
    public void setView(Component view)
    {
        if (view == null) {
            if (getView() != null) {
                remove(getView());
            }
        }
        else {
            add(view);
        }

        // make sure the change becomes visible immediately
        revalidate();
        repaint();
    }

    /**
     * {@inheritDoc}
     */
    public void setLayout(LayoutManager mgr)
    {
        if (mgr != null && !(mgr instanceof OverviewPaneLayout)) {
            throw new ClassCastException("layout of OverviewPane must be "
                + "a OverviewPaneLayout");
        }

        super.setLayout(mgr);
    }

    /**
     * {@inheritDoc}
     */
    public void paint(Graphics g)
    {
        Dimension dimension = getSize();
        if (isOpaque()) {
            g.setColor(getBackground());
            g.fillRect(0, 0, dimension.width, dimension.height);
        }

        Component view = getView();
        if (view != null) {
            Graphics2D g2 = (Graphics2D) g;

            Dimension viewDimension = view.getSize();
            if (viewDimension.width > 0 && viewDimension.height > 0) {
                double scaleX = (double) dimension.width /
                    (double) viewDimension.width;
                double scaleY = (double) dimension.height /
                    (double) viewDimension.height;

                if (_aspectRatioMaintained) {
                    if (scaleX > scaleY) {
                        scaleX = scaleY;
                    }
                    else {
                        scaleY = scaleX;
                    }
                }

                g2.scale(scaleX, scaleY);
                g2.translate(viewDimension.width, viewDimension.height);
                paintChildren(g2);
            }
        }
    }
}
