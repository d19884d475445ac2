package com.prirodor.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.awt.Rectangle;
import java.util.HashMap;
import java.util.Map;

/**
 * RelativeLayout is very similar to BoxLayout - ie horizontal or vertical.
 * 
 * Instead of adding non-visible Glue components to the layout,
 * a constraint is added, with the constraint having a relative size.
 * When laid out, the size of each component is then relative to the
 * total relative size for the layout. For example, if there are three
 * components in this layout, with relative sizes of 1.0,2.0,3.0, then
 * the relative sizes are 1/6,2/6,3/6. So 1/6 of the viewable area is
 * applied to the first component, etc.
 * 
 * When components are made invisible, no room is allocated for them.
 * 
 * No allowances are made for insets of components - all components are
 * given the maximum area within the parent container. The implication
 * is that the component will have to allow for its own insets when
 * rendering itself.
 * 
 * This is considerably easier than using BoxLayout if the application
 * needs to hide/show multiple regions within a complex layout.
 */
public class RelativeLayout implements LayoutManager2 {
    private static final int DEFAULT_ORIENTATION = 0;
    private static final int DEFAULT_GAP = 4;

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL   = 1;

    private int _orientation;
    private int _gap;
    private Map _constraints;

    public RelativeLayout() {
        this(DEFAULT_ORIENTATION, DEFAULT_GAP);
    }
    
    public RelativeLayout(int orientation) {
        this(orientation, DEFAULT_GAP);
    }

    public RelativeLayout(int orientation, int gap) {
        _orientation = orientation;
        _gap = gap;
        _constraints = new HashMap();
    }

    public int getOrientation() {
        return _orientation;
    }

    public void setOrientation(int orientation) {
        _orientation = orientation;
    }

    public int getGap() {
        return _gap;
    }

    public void setGap(int gap) {
        _gap = gap;
    }

    public String toString() {
        String orientationStr = "";
        if (_orientation == HORIZONTAL) {
            orientationStr = "horizontal";
        }
        else {
            orientationStr = "vertical";
        }
        return getClass().getName() + "[orientation=" + orientationStr + ",gap=" + _gap + "]";
    }

    public void addLayoutComponent(String name, Component c) {
    }

    public void addLayoutComponent(Component c, Object o) {
        if(o instanceof RelativeConstraints){
            _constraints.put(c, o);
        }
        else if(o instanceof String){
            try{
                _constraints.put(c, new RelativeConstraints(new Float((String)o).floatValue()));
            }
            catch(NumberFormatException nfe){
                throw new IllegalArgumentException("constraints is not a float value");
            }
        }
        else{
            throw new IllegalArgumentException("constraints must be instance of RelativeConstraints");
        }
    }

    public void removeLayoutComponent(Component c) {
        _constraints.remove(c);
    }

    public void layoutContainer(Container target) {
        Insets insets = target.getInsets();

        int count = target.getComponentCount();

        Rectangle bounds = new Rectangle(insets.left,
                                         insets.top,
                                         target.getSize().width - (insets.left + insets.right),
                                         target.getSize().height - (insets.top + insets.bottom));

        float totalRelativeWeight = 0.0f;
        int totalGap = 0;
        int visibleCount = 0;

        for (int i = 0; i < count; i++) {
            Component component = target.getComponent(i);
            if (component.isVisible()) {
                RelativeConstraints rc = (RelativeConstraints)_constraints.get(component);
                totalRelativeWeight += rc.getRelativeSize();
                if(visibleCount > 0){
                    totalGap += _gap;
                }
                visibleCount++;
            }
        }

        int available = _orientation == HORIZONTAL ? bounds.width : bounds.height;
        available -= totalGap;
        int x = bounds.x;
        int y = bounds.y;
        
        for (int i = 0; i < count; i++) {
            Component component = target.getComponent(i);
            
            if(!component.isVisible()){
                continue;
            }
            
            int w = bounds.width;
            int h = bounds.height;
            RelativeConstraints rc = (RelativeConstraints)_constraints.get(component);
            if (_orientation == HORIZONTAL) {
                w = (int)(available * rc.getRelativeSize() / totalRelativeWeight);
            }
            else {
                h = (int)(available * rc.getRelativeSize() / totalRelativeWeight);
            }

            component.setBounds(x, y, w, h);
            if (_orientation == HORIZONTAL) {
                x = x + w + _gap;
            }
            else {
                y = y + h + _gap;
            }
        }
    }

    public Dimension minimumLayoutSize(Container c) {
        return layoutSize(c, false);
    }

    public Dimension preferredLayoutSize(Container c) {
        return layoutSize(c, true);
    }

    private Dimension layoutSize(Container c, boolean preferred) {
        Insets insets = c.getInsets();
        int along = 0;
        int across = 0;
        int visibleCount = 0;
        for (int i = 0; i < c.getComponentCount(); i++) {
            Component component = c.getComponent(i);
            if (!component.isVisible()) {
                continue;
            }
            Dimension d = preferred ? component.getPreferredSize() : component.getMinimumSize();
            if (visibleCount > 0) {
                along += _gap;
            }
            if (_orientation == HORIZONTAL) {
                along += d.width;
                across = Math.max(across, d.height);
            }
            else {
                along += d.height;
                across = Math.max(across, d.width);
            }
            visibleCount++;
        }
        if (_orientation == HORIZONTAL) {
            return new Dimension(along + insets.left + insets.right, across + insets.top + insets.bottom);
        }
        return new Dimension(across + insets.left + insets.right, along + insets.top + insets.bottom);
    }

    public Dimension maximumLayoutSize(Container target) {
        return target.getSize();
    }

    public float getLayoutAlignmentX(Container target) {
        return 0.5f;
    }

    public float getLayoutAlignmentY(Container target) {
        return 0.5f;
    }

    public void invalidateLayout(Container target) {
    }
}
