/*
 * Builds a status bar of two sunken fields: a blank label in the centre that takes all spare
 * width, and a label on the right that shows the pane's model size as width x height. The size
 * label listens for the pane's image property and rewrites its text on each change. The right-hand
 * panel uses StatusBarLayout, a single-row grid that gives every cell the widest and tallest
 * child's size. That panel reports just enough width for its labels to the BorderLayout.
 */
package com.prirodor.image;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Status bar for image panes, with a blank field and a field showing image properties, eg 640 x 480.
 */

public class ImagePaneStatusBar extends JComponent {
    private ImagePane _imagePane;
    private ImagePropertiesLabel _imagePropertiesLabel;
    
    public ImagePaneStatusBar(ImagePane imagePane) {
        // A horizontal gap of 2 separates the centre and east regions, the same value
        // StatusBarLayout uses between its cells.
        setLayout(new BorderLayout(2,0));
        setBorder(BorderFactory.createEmptyBorder(2,2,2,2));
        // _imagePane must be assigned before the properties label is built, because that label's
        // constructor registers on it and reads its size.
        _imagePane = imagePane;
        _imagePropertiesLabel = new ImagePropertiesLabel();
        _imagePropertiesLabel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLoweredBevelBorder(), BorderFactory.createEmptyBorder(0, 2, 0, 2)));
        JLabel selectionLabel = new JLabel();
        selectionLabel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLoweredBevelBorder(), BorderFactory.createEmptyBorder(0, 2, 0, 2)));
        add(selectionLabel, BorderLayout.CENTER);
        JPanel right = new JPanel(new StatusBarLayout());
        right.add(_imagePropertiesLabel);
        add(right, BorderLayout.EAST);
    }
    
    private class ImagePropertiesLabel extends JLabel {
        public ImagePropertiesLabel() {
            _imagePane.addPropertyChangeListener("image", new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent event) {
                    update();
                }
            });
            // The initial update shows the current size before any image change event arrives.
            update();
        }
        
        private void update() {
            Dimension v = _imagePane.getModelSize();
            // A missing or non-positive size shows a single space rather than empty text, so the
            // label keeps one line of text height when no image is loaded.
            if ((v!=null) && (v.width>0) && (v.height>0)) {
                StringBuffer buffer = new StringBuffer();
                buffer.append(v.width);
                buffer.append(" x ");
                buffer.append(v.height);
                setText(buffer.toString());
            } else {
                setText(" ");
            }
        }
    }
    
    /**
     * Lays out children in one row of equal cells. rows starts at 1 and nothing here changes it,
     * so the column count comes from the component count and the branches that derive rows from
     * cols are not taken.
     */
    private class StatusBarLayout implements LayoutManager {
        int hgap;
        int rows = 1;
        int cols = 0;
        
        public StatusBarLayout() { 
            hgap = 2;
        }
        public void addLayoutComponent(String name, Component comp) { }
        public void removeLayoutComponent(Component comp) { }
        
        /**
         * Preferred width is one cell per column at the widest child's width, plus the gaps:
         * children 40, 60 and 50 wide give 3*60 + 2*2 = 184, plus insets. Preferred height is the
         * tallest child's height.
         */
        public Dimension preferredLayoutSize(Container parent) {
            synchronized (parent.getTreeLock()) {
                Insets insets = parent.getInsets();
                int ncomponents = parent.getComponentCount();
                int nrows = rows;
                int ncols = cols;
                if (nrows > 0) {
                    ncols = (ncomponents + nrows - 1) / nrows;
                } else {
                    nrows = (ncomponents + ncols - 1) / ncols;
                }
                int w = 0;
                int h = 0;
                for (int i = 0 ; i < ncomponents ; i++) {
                    Component comp = parent.getComponent(i);
                    Dimension d = comp.getPreferredSize();
                    if (w < d.width) {
                        w = d.width;
                    }
                    if (h < d.height) {
                        h = d.height;
                    }
                }
                return new Dimension(insets.left + insets.right + ncols*w + (ncols-1)*hgap, insets.top + insets.bottom + nrows*h);
            }
        }
        
        /**
         * Minimum is reported as the preferred size.
         */
        public Dimension minimumLayoutSize(Container parent) {
            return preferredLayoutSize(parent);
        }
        
        public void layoutContainer(Container parent) {
            synchronized (parent.getTreeLock()) {
                Insets insets = parent.getInsets();
                int ncomponents = parent.getComponentCount();
                int nrows = rows;
                int ncols = cols;
                // With no children there is nothing to place, and returning here also prevents the
                // cell-width division below from dividing by zero columns.
                if (ncomponents == 0) {
                    return;
                }
                if (nrows > 0) {
                    ncols = (ncomponents + nrows - 1) / nrows;
                } else {
                    nrows = (ncomponents + ncols - 1) / ncols;
                }
                int w = parent.getSize().width - (insets.left + insets.right);
                int h = parent.getSize().height - (insets.top + insets.bottom);
                // The width left after the gaps is split evenly: 184 wide with no insets and 3
                // children gives (184-4)/3 = 60 per cell, and remainder pixels stay unused at the
                // right. Each cell gets the full inner height.
                w = (w - (ncols - 1) * hgap) / ncols;
                for (int c = 0, x = insets.left ; c < ncols ; c++, x += w + hgap) {
                    for (int r = 0, y = insets.top ; r < nrows ; r++, y += h) {
                        // Children are indexed row by row, so with one row the index equals the
                        // column.
                        int i = r * ncols + c;
                        if (i < ncomponents) {
                            parent.getComponent(i).setBounds(x, y, w, h);
                        }
                    }
                }
            }
        }
        
        public String toString() {
            return getClass().getName() + "[hgap=" + hgap + ",rows=" + rows + ",cols=" + cols + "]";
        }
    }
}
