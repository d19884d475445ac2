package com.prirodor.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lays out components in a single row (horizontal orientation) or a single
 * column (vertical orientation). Components may be added to the container
 * in any order.
 *
 */
public class SortableLayout
    implements LayoutManager2
{
    // =========================================================================
    // Class Data
    // =========================================================================

    /** Lays out components from left to right. */
    public static final int HORIZONTAL = 0;

    /** Lays out components from top to bottom. */
    public static final int VERTICAL = 1;

    /** Constraint for moving component towards left. */
    public static final int LEFT = 2;

    /** Constraint for moving component upwards. */
    public static final int UP = 1;

    /** Constraint for moving component towards right. */
    public static final int RIGHT = 4;

    /** Constraint for moving component downwards. */
    public static final int DOWN = 3;

    private static final int DEFAULT_GAP = 4;

    // =========================================================================
    // Instance Data
    // =========================================================================

    private int _orientation;   // Horizontal or vertical orientation
    private int _gap;           // Gap in pixel between components
    private final List _components = new ArrayList();  // List of components in this container

    // =========================================================================
    // Constructors
    // =========================================================================

    /**
     * Creates the new sortable layout manager with the specified orientation
     * and a default gap of 4 pixels.
     *
     * @param orientation the orientation. This must be {@link #HORIZONTAL}
     *                    or {@link #VERTICAL}.
     * @exception IllegalArgumentException if the orientation is invalid.
     */
    public SortableLayout(int orientation)
    {
        this(orientation, DEFAULT_GAP);
    }

    /**
     * Creates a new sortable layout manager with the specified orientation
     * and gap.
     *
     * @param orientation the orientation. This must be {@link #HORIZONTAL}
     *                    or {@link #VERTICAL}.
     * @param gap         the gap between components, in pixels.
     * @exception IllegalArgumentException if the orientation or gap
     *                                     is invalid.
     */
    public SortableLayout(int orientation, int gap)
    {
        setOrientation(orientation);
        setGap(gap);
    }

    // =========================================================================
    // Access Methods
    // =========================================================================

    /**
     * Gets the oritentation.
     *
     * @return the orientation.
     */
    public int getOrientation()
    {
        return _orientation;
    }

    /**
     * Sets the orientation.
     *
     * @param orientation the orientation.
     * @exception IllegalArgumentException if orientation is invalid.
     */
    public void setOrientation(int orientation)
    {
        if (orientation != HORIZONTAL && orientation != VERTICAL)
        {
            throw new IllegalArgumentException(
                "orientation must be HORIZONTAL or VERTICAL");
        }

        _orientation = orientation;
    }

    /**
     * Gets the gap between components.
     *
     * @return the gap.
     */
    public int getGap()
    {
        return _gap;
    }

    /**
     * Sets the gap between components.
     *
     * @param gap the gap.
     * @exception IllegalArgumentException if gap is invalid.
     */
    public void setGap(int gap)
    {
        if (gap < 0)
        {
            throw new IllegalArgumentException(
                "gap must not be negative");
        }

        _gap = gap;
    }

    /**
     * Gets the component at the specific index.
     *
     * @param index  the index of the component to return.
     */
    public Component getComponent(int index)
    {
        return (Component) _components.get(index);
    }

    /**
     * Gets the index of the component.
     *
     * @param component  the component whose index to return.
     */
    public int getComponentIndex(Component component)
    {
        return _components.indexOf(component);
    }

    /**
     * Sets the index of the component. The index must be in between 0 and
     * the number of components in the layout. The index is a zero - based
     * index. If a component with index 2 is to be placed at index 2, then
     * its position is not changed. The container is laid out again
     * afterwards.
     *
     * @param component  the component.
     * @param index      the new index value.
     */
    public void setComponentIndex(Component component, int index)
    {
        synchronized (component.getParent().getTreeLock())
        {
            int oldIndex = _components.indexOf(component);

            // Remove component at oldIndex and add it at index
            if (oldIndex != -1)
            {
                _components.remove(oldIndex);
                if (index > oldIndex)
                {
                    --index;
                }

                if (index < _components.size())
                {
                    _components.add(index, component);
                }
                else
                {
                    _components.add(component);
                }

                layoutContainer(component.getParent());
                component.getParent().validate();
            }
        }
    }

    /**
     * Moves the specified component.
     *
     * @param component   the component.
     * @param direction   the direction to move.
     * @return true if sucessfully moved the component.
     */
    public boolean moveComponent(Component component, int direction)
    {
        boolean moved = false;

        switch (direction)
        {
            case LEFT:
            case UP:
            {
                int index = getComponentIndex(component);
                if (index > 0)
                {
                    setComponentIndex(component, index-1);
                    moved = true;
                }
                break;
            }
            case RIGHT:
            case DOWN:
            {
                int index = getComponentIndex(component);
                if (index < _components.size()-1)
                {
                    // setComponentIndex accounts for the removed slot.
                    setComponentIndex(component, index+2);
                    moved = true;
                }
                break;
            }
            default:
            {
                throw new IllegalArgumentException(
                    "dircetion must be LEFT, UP, RIGHT or BOTTOM");
            }
        }

        return moved;
    }

    /**
     * Reverses the order of components in the sortable layout manager.
     */
    public void reverseComponentOrder()
    {
        Collections.reverse(_components);
    }

    // =========================================================================
    // LayoutManager2 Members Implementation
    // =========================================================================

    /**
     * This throws an UnsupportedOperationException. Use
     * addLayoutComponent(Component component, Object constraint) instead.
     */
    public void addLayoutComponent(String name, Component component)
    {
        throw new UnsupportedOperationException(
            "use addLayoutComponent(Component, Object) for adding components");
    }

    /**
     * Adds the specified component to the end of the list of components.
     */
    public void addLayoutComponent(Component component, Object object)
    {
        _components.add(component);
    }

    /**
     * Removes the specified component from the list of components.
     *
     * @param component the component to be removed.
     */
    public void removeLayoutComponent(Component component)
    {
        _components.remove(component);
    }

    /**
     * Gets the minimum size for the specified container.
     *
     * @param container the container.
     * @return the minimum size.
     */
    public Dimension minimumLayoutSize(Container container)
    {
        return preferredLayoutSize(container);
    }

    /**
     * Gets the preferred size for the specified container.
     *
     * @param container the container.
     * @return the preferred size.
     */
    public Dimension preferredLayoutSize(Container container)
    {
        synchronized (container.getTreeLock())
        {
            Dimension dim = new Dimension(0, 0);

            int numVisible = 0;

            for (int i = 0, size = _components.size(); i < size; i++)
            {
                Component comp = (Component) _components.get(i);

                if (comp.isVisible())
                {
                    Dimension temp = comp.getPreferredSize();

                    if (_orientation == HORIZONTAL)
                    {
                        dim.height = Math.max(dim.height, temp.height);

                        if (numVisible > 0)
                        {
                            dim.width += _gap;
                        }

                        dim.width += temp.width;
                    }
                    else
                    {
                        dim.width = Math.max(dim.width, temp.width);

                        if (numVisible > 0)
                        {
                            dim.height += _gap;
                        }

                        dim.height += temp.height;
                    }

                    numVisible++;
                }
            }

            Insets insets = container.getInsets();
            dim.width  += insets.left + insets.right;
            dim.height += insets.top + insets.bottom;

            return dim;
        }
    }

    /**
     * Gets the maximum size for the specified container.
     *
     * @param container  the container.
     * @return the maximum size.
     */
    public Dimension maximumLayoutSize(Container container)
    {
        return container.getSize();
    }

    /**
     * Gets the alignment on the x axis - returning a default value of
     * <code>0.5f</code>.
     *
     * @return 0.5f.
     */
    public float getLayoutAlignmentX(Container container)
    {
        return 0.5f;
    }

    /**
     * Gets the alignment on the y axis - returns a default value of
     * <code>0.5f</code>.
     *
     * @return 0.5f.
     */
    public float getLayoutAlignmentY(Container container)
    {
        return 0.5f;
    }

    public void invalidateLayout(Container container)
    {
        // Do nothing.
    }

    /**
     * Lays out the container according to the sortable layout rules.
     *
     * @param container  the container.
     */
    public void layoutContainer(Container container)
    {
        synchronized (container.getTreeLock())
        {
            Insets insets = container.getInsets();
            Dimension size = container.getSize();

            // Adjust size to accomodate for borders.
            //
            size.width  -= insets.left + insets.right;
            size.height -= insets.top  + insets.bottom;

            int xp = insets.left;
            int yp = insets.top;

            for (int i = 0, numComps = _components.size(); i < numComps; i++)
            {
                Component comp = (Component) _components.get(i);
                if (comp.isVisible())
                {
                    Dimension pref = comp.getPreferredSize();

                    if (_orientation == HORIZONTAL)
                    {
                        pref.height = size.height;
                    }
                    else
                    {
                        pref.width = size.width;
                    }

                    comp.setBounds(xp, yp, pref.width, pref.height);

                    if (_orientation == HORIZONTAL)
                    {
                        xp += pref.width + _gap;
                    }
                    else
                    {
                        yp += pref.height + _gap;
                    }
                }
            }
        }
    }
}
