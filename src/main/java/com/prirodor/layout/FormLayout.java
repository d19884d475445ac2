/*
 * Lays out a container's components on a grid of columns and rows, where each component covers a
 * cell range given by its FormConstraints. ensureValid sorts the components by where their cells
 * end and sizes the boundary arrays. calculateGridOffsets then widens each column and row boundary
 * so that every visible component fits its preferred size plus its own insets and a gap.
 * layoutContainer spreads any spare container space over the columns and rows by the FormWeights,
 * then places and aligns each component inside its cell. preferredLayoutSize uses the same grid
 * without the spreading step.
 */
package com.prirodor.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FormLayout implements LayoutManager2,
                                   FormConstants
{
    /**
     * Gap used by the constructors that take no explicit gaps; it is added after every cell, so a
     * grid's last boundary carries one trailing gap.
     */
    private static final int DEFAULT_GAP = 4;

    /**
     * Maps each added component to its own FormConstraints; its entries decide which components
     * are sorted and how many columns and rows the grid has.
     */
    private final        Map    _componentConstraints;
    private              FormWeights _horizontalWeights;
    private              FormWeights _verticalWeights;
    private              int    _defaultHorizontalAlignment;
    private              int    _defaultVerticalAlignment;
    private              int    _horizontalGap;
    private              int    _verticalGap;
    /**
     * Column boundary offsets: entry i is the start of column i. The length is the furthest column
     * end plus one, so constraints with x=2 and width=3 need six entries.
     */
    private transient    int[]  _xGridBounds;
    private transient    int[]  _yGridBounds;
    /**
     * Components sorted by the column where their cells end (x + width), rebuilt by ensureValid;
     * _verticalOrder does the same with y + height.
     */
    private transient    Component[] _horizontalOrder;
    private transient    Component[] _verticalOrder;
    /**
     * Cleared by add, remove and the gap setters so that ensureValid rebuilds the orders and array
     * sizes; weights are read afresh at each layout, so their setters do not touch it.
     */
    private transient    boolean _valid;

    public FormLayout()
    {
        this(null, null);
    }

    /**
     * Uses 2 (left) horizontally and 0 (center) vertically, with the default gaps.
     */
    public FormLayout(FormWeights horizontalWeights,
                      FormWeights verticalWeights)
        throws IllegalArgumentException
    {
        // left, center
        this(horizontalWeights,
             verticalWeights,
             2,
             0);
    }

    public FormLayout(FormWeights horizontalWeights,
                      FormWeights verticalWeights,
                      int         horizontalAlignment,
                      int         verticalAlignment)
        throws IllegalArgumentException
    {
        this(horizontalWeights, verticalWeights,
             horizontalAlignment, verticalAlignment, DEFAULT_GAP, DEFAULT_GAP);
    }

    /**
     * Both alignments are checked before being stored, so a bad value throws
     * IllegalArgumentException; a null weights object turns off spreading of spare space on that
     * axis.
     */
    public FormLayout(FormWeights horizontalWeights,
                      FormWeights verticalWeights,
                      int         horizontalAlignment,
                      int         verticalAlignment,
                      int         horizontalGap,
                      int         verticalGap)
        throws IllegalArgumentException
    {
        _componentConstraints = new HashMap();
        _horizontalWeights = horizontalWeights;
        _verticalWeights = verticalWeights;
        checkDefaultHorizontalAlignment(horizontalAlignment);
        _defaultHorizontalAlignment = horizontalAlignment;
        checkDefaultVerticalAlignment(verticalAlignment);
        _defaultVerticalAlignment = verticalAlignment;
        _horizontalGap = horizontalGap;
        _verticalGap = verticalGap;
        _xGridBounds = null;
        _yGridBounds = null;
        _horizontalOrder = null;
        _verticalOrder = null;
        _valid = false;
    }

    public int getHorizontalGap()
    {
        return _horizontalGap;
    }
    
    public void setHorizontalGap(int gap)
    {
        _horizontalGap = gap;
        _valid = false;
    }

    public int getVerticalGap()
    {
        return _verticalGap;
    }
    
    public void setVerticalGap(int gap)
    {
        _verticalGap = gap;
        _valid = false;
    }
    
    public FormWeights getHorizontalWeights()
    {
        return _horizontalWeights;
    }

    public void setHorizontalWeights(FormWeights horizontalWeights)
    {
        _horizontalWeights = horizontalWeights;
    }

    public FormWeights getVerticalWeights()
    {
        return _verticalWeights;
    }

    public void setVerticalWeights(FormWeights verticalWeights)
    {
        _verticalWeights = verticalWeights;
    }

    public int getDefaultHorizontalAlignment()
    {
        return _defaultHorizontalAlignment;
    }

    public void setDefaultHorizontalAlignment(int horizontalAlignment)
        throws IllegalArgumentException
    {
        checkDefaultHorizontalAlignment(horizontalAlignment);
        _defaultHorizontalAlignment = horizontalAlignment;
    }

    public int getDefaultVerticalAlignment()
    {
        return _defaultVerticalAlignment;
    }

    public void setDefaultVerticalAlignment(int verticalAlignment)
        throws IllegalArgumentException
    {
        checkDefaultVerticalAlignment(verticalAlignment);
        _defaultVerticalAlignment = verticalAlignment;
    }

    /**
     * Only the values 0, 2, 4 and 5 pass, the four labelled in the comment below.
     */
    private void checkDefaultHorizontalAlignment(int horizontalAlignment)
        throws IllegalArgumentException
    {
        // center, left, right, fill
        if (horizontalAlignment != 0 &&
            horizontalAlignment != 2 &&
            horizontalAlignment != 4 &&
            horizontalAlignment != 5)
        {
            throw new IllegalArgumentException(
                "horizontal alignment must be CENTER, LEFT, RIGHT or FILL");
        }
    }

    private void checkDefaultVerticalAlignment(int verticalAlignment)
        throws IllegalArgumentException
    {
        // center, top, bottom, fill
        if (verticalAlignment != 0 &&
            verticalAlignment != 1 &&
            verticalAlignment != 3 &&
            verticalAlignment != 5)
        {
            throw new IllegalArgumentException(
                "vertical alignment must be CENTER, TOP, BOTTOM or FILL");
        }
    }

    /**
     * Does nothing while _valid holds. Otherwise it refills both order arrays from the constraint
     * map, finds the furthest column and row ends, sorts, and resizes the boundary arrays. The
     * boundary contents are left for calculateGridOffsets to fill, so this must run before it.
     */
    private void ensureValid()
    {
        if (! _valid)
        {
            if (_horizontalOrder == null ||
                _horizontalOrder.length != _componentConstraints.size())
            {
                _horizontalOrder = new Component[_componentConstraints.size()];
            }
            if (_verticalOrder == null ||
                _verticalOrder.length != _componentConstraints.size())
            {
                _verticalOrder = new Component[_componentConstraints.size()];
            }

            int width = 0;
            int height = 0;
            int i = 0;
            for (Iterator ii = _componentConstraints.entrySet().iterator();
                 ii.hasNext();)
            {
                Map.Entry      entry       = (Map.Entry)ii.next();
                Component      component   = (Component)entry.getKey();
                FormConstraints constraints = (FormConstraints)entry.getValue();

                // A component at x=1 with width 2 ends at column 3, giving at least four x
                // boundaries.
                width = Math.max(width, constraints.getX() +
                                 constraints.getWidth());
                height = Math.max(height, constraints.getY() +
                                  constraints.getHeight());

                _horizontalOrder[i] = component;
                _verticalOrder[i] = component;
                i++;
            }

            // Processing by end column keeps earlier work intact. A later component ends at or
            // beyond the current one's end and shifts only boundaries from its own end onward. So
            // a span already widened for a component never shrinks.
            Arrays.sort(_horizontalOrder, new Comparator() {
                    public int compare(Object o1, Object o2)
                    {
                        FormConstraints f1 =
                            (FormConstraints)_componentConstraints.get(o1);
                        FormConstraints f2 =
                            (FormConstraints)_componentConstraints.get(o2);
                        int x1 = f1.getX() + f1.getWidth();
                        int x2 = f2.getX() + f2.getWidth();
                        // Returns only the sign of the difference; ties keep whatever order the
                        // map's iteration gave.
                        return x1 - x2 < 0 ? -1 :
                               x1 - x2 > 0 ? 1 : 0;
                    }
                });

            Arrays.sort(_verticalOrder, new Comparator() {
                    public int compare(Object o1, Object o2)
                    {
                        FormConstraints f1 =
                            (FormConstraints)_componentConstraints.get(o1);
                        FormConstraints f2 =
                            (FormConstraints)_componentConstraints.get(o2);
                        int y1 = f1.getY() + f1.getHeight();
                        int y2 = f2.getY() + f2.getHeight();
                        return y1 - y2 < 0 ? -1 :
                               y1 - y2 > 0 ? 1 : 0;
                    }
                });

            // The arrays are reallocated only when the grid extent changes, otherwise reused.
            if (_xGridBounds == null ||
                _xGridBounds.length != width + 1)
            {
                _xGridBounds = new int[width + 1];
            }
            if (_yGridBounds == null ||
                _yGridBounds.length != height + 1)
            {
                _yGridBounds = new int[height + 1];
            }
            _valid = true;
        }
    }

    /**
     * Boundaries are zeroed first because they are recomputed from current preferred sizes on
     * every call. Components missing from componentDimensions, such as invisible ones, add
     * nothing. Each needed size is the preferred size plus the component's own insets plus the
     * gap.
     */
    private void calculateGridOffsets(Map componentDimensions)
    {
        Arrays.fill(_xGridBounds, 0);
        for (int i = 0; i < _horizontalOrder.length; i++)
        {
            Component component = _horizontalOrder[i];
            Dimension d = (Dimension)componentDimensions.get(component);
            if (d != null)
            {
                FormConstraints constraints =
                    (FormConstraints)_componentConstraints.get(component);
                adjustOffset(_xGridBounds,
                             constraints.getX(),
                             constraints.getWidth(),
                             d.width + 
                             constraints.getInsets().left + 
                             constraints.getInsets().right +
                             _horizontalGap);
            }
        }

        Arrays.fill(_yGridBounds, 0);
        for (int i = 0; i < _verticalOrder.length; i++)
        {
            Component component = _verticalOrder[i];
            Dimension d = (Dimension)componentDimensions.get(component);
            if (d != null)
            {
                FormConstraints constraints =
                    (FormConstraints)_componentConstraints.get(component);
                adjustOffset(_yGridBounds,
                             constraints.getY(),
                             constraints.getHeight(),
                             d.height + 
                             constraints.getInsets().top + 
                             constraints.getInsets().bottom +
                             _verticalGap);
            }
        }
    }

    /**
     * Widens the span from index to index + length to at least size, shifting that end boundary
     * and every later one by the shortfall. For example, with bounds [0,50,80], a span 0..2
     * needing 100 has 80, so bounds become [0,50,100].
     */
    private void adjustOffset(int bounds[],
                              int index,
                              int length,
                              int size)
    {
        int offset = bounds[index];
        int difference = size - (bounds[index + length] - offset);
        // A span already large enough, including one with zero or negative need, leaves the bounds
        // unchanged.
        if (difference > 0)
        {
            for (int i = index + length; i < bounds.length; i++)
            {
                bounds[i] += difference;
            }
        }
    }

    /**
     * Records preferred sizes of visible children only, whether or not they have constraints.
     */
    private Map getComponentSizes(Container container)
    {
        Map map = new HashMap();
        int count = container.getComponentCount();
        for (int i = 0; i < count; i++)
        {
            Component component = container.getComponent(i);
            if (component.isVisible())
            {
                map.put(component, component.getPreferredSize());
            }
        }
        return map;
    }

    public void addLayoutComponent(Component comp, Object constraints)
    {
        if (! (constraints instanceof FormConstraints))
        {
            throw new IllegalArgumentException(
                "constraints must be instanceof FormConstraints");
        }

        // make a copy of the constraints that we can meddle with
        FormConstraints formConstraints =
            new FormConstraints((FormConstraints)constraints);

        // Adding the same component again replaces its earlier constraints.
        _componentConstraints.put(comp, formConstraints);
        _valid = false;
    }

    public void addLayoutComponent(String name, Component comp)
    {
        throw new UnsupportedOperationException(
            "use addLayoutComponent(Component, Object) instead");
    }

    public void removeLayoutComponent(Component comp)
    {
        _componentConstraints.remove(comp);
        _valid = false;
    }

    /**
     * Nothing is cached between calls except the order arrays, which _valid guards, so there is
     * nothing to clear here.
     */
    public void invalidateLayout(Container target)
    {
    }

    /**
     * Runs ensureValid, measures the visible children, builds the natural grid, stretches it into
     * the container's inner area by the weights, then positions each visible child.
     */
    public void layoutContainer(Container target)
    {
        ensureValid();
        Map componentDimensions = getComponentSizes(target);
        calculateGridOffsets(componentDimensions);
        Dimension dim = new Dimension(target.getSize());
        Insets insets = target.getInsets();
        dim.width -= (insets.left + insets.right);
        dim.height -= (insets.top + insets.bottom);

        // figure out if we can do any form of expansion
        if (_horizontalWeights != null)
        {
            // The natural grid width, excluding the trailing gap carried by the last boundary.
            int width = _xGridBounds[_xGridBounds.length - 1] - _horizontalGap;
            if (dim.width > width)
            {
                // calculate how much we have to expand
                int expand = dim.width - width;

                // spread out expansion appropriately
                int offset = 0;
                for (int i = 0, length = _xGridBounds.length - 1;
                     i < length; i++)
                {
                    // Each boundary i+1 moves by the running sum of shares for columns 0..i. With
                    // expand 100 and two columns weighted 1 and 1, bounds [0,50,100] become
                    // [0,100,200]. Each share is truncated to int, so a few pixels may go
                    // unspread. FormWeights throws IndexOutOfBoundsException if it holds fewer
                    // weights than there are columns, and an all-zero weight total moves nothing.
                    offset += (int)(expand * _horizontalWeights.getNormalizedWeight(i));
                    _xGridBounds[i + 1] += offset;
                }
            }
        }

        // figure out if we can do any form of expansion
        if (_verticalWeights != null)
        {
            int height = _yGridBounds[_yGridBounds.length - 1] - _verticalGap;
            if (dim.height > height)
            {
                // calculate how much we have to expand
                int expand = dim.height - height;

                // spread out expansion appropriately
                int offset = 0;
                for (int i = 0, length = _yGridBounds.length - 1;
                     i < length; i++)
                {
                    offset += (int)(expand * _verticalWeights.getNormalizedWeight(i));
                    _yGridBounds[i + 1] += offset;
                }
            }
        }

        // place components
        insets = target.getInsets();
        int count = target.getComponentCount();
        for (int i = 0; i < count; i++)
        {
            Component component = target.getComponent(i);

            // we ignore invisible components
            if (component.isVisible())
            {
                FormConstraints constraints =
                    (FormConstraints)_componentConstraints.get(component);
                // A visible child added without constraints cannot be placed, so layout fails with
                // IllegalStateException.
                if (constraints == null)
                {
                    throw new IllegalStateException(
                        "no constraints available"
                        + " for component " + component);
                }
                // The cell area excludes the component's insets and the trailing gap. With bounds
                // 0 and 60, left inset 2, right inset 3 and gap 4, x is 2 and width is 60 - 2 - 3
                // - 4 = 51.
                int x = _xGridBounds[constraints.getX()] +
                    constraints.getInsets().left;
                int y = _yGridBounds[constraints.getY()] +
                    constraints.getInsets().top;
                int width =
                    _xGridBounds[constraints.getX() + constraints.getWidth()] -
                    x - constraints.getInsets().right - _horizontalGap;
                int height =
                    _yGridBounds[constraints.getY() + constraints.getHeight()] -
                    y - constraints.getInsets().bottom - _verticalGap;

                // horizontal duplicated code, refactor into a method possible
                Dimension preferredDimension =
                    (Dimension)componentDimensions.get(component);
                // Alignment applies only when the preferred size is smaller than the cell. Any
                // other alignment value, such as 5 (fill), keeps the full cell size.
                if (preferredDimension.width < width)
                {
                    // -1 means: use the layout's default alignment
                    switch ((constraints.getHorizontalAlignment() ==
                             -1 ?
                             _defaultHorizontalAlignment :
                             constraints.getHorizontalAlignment()))
                    {
                        case 0: // center
                            // A preferred width of 41 in a 51-wide cell moves x right by 5.
                            x += (width - preferredDimension.width)/2;
                            width = preferredDimension.width;
                            break;

                        case 2: // left
                            width = preferredDimension.width;
                            break;

                        case 4: // right
                            x += (width - preferredDimension.width);
                            width = preferredDimension.width;
                            break;
                    }
                }

                // vertical duplicated code, refactor into a method possible
                if (preferredDimension.height < height)
                {
                    // -1 means: use the layout's default alignment
                    switch ((constraints.getVerticalAlignment() ==
                             -1 ?
                             _defaultVerticalAlignment :
                             constraints.getVerticalAlignment()))
                    {
                        case 0: // center
                            y += (height - preferredDimension.height)/2;
                            height = preferredDimension.height;
                            break;

                        case 1: // top
                            height = preferredDimension.height;
                            break;

                        // The component is pushed to the bottom of the cell by the full leftover
                        // height.
                        case 3: // bottom
                            y += (height - preferredDimension.height);
                            height = preferredDimension.height;
                            break;
                    }
                }

                // x and y are relative to the container's inner area, so its insets are added
                // here.
                component.setBounds(insets.left + x,
                                    insets.top + y,
                                    width,
                                    height);
            }
        }
    }

    /**
     * The minimum is the same grid computed from preferred sizes, with no smaller variant.
     */
    public Dimension minimumLayoutSize(Container target)
    {
        return preferredLayoutSize(target);
    }

    public Dimension preferredLayoutSize(Container target)
    {
        ensureValid();
        // Builds the natural grid exactly as layoutContainer does, with no weight spreading.
        calculateGridOffsets(getComponentSizes(target));

        // since we don't hold on to row/column dimensions, we have to subtract
        // the last gap on each axis
        int width = _xGridBounds[_xGridBounds.length - 1] - _horizontalGap;
        int height = _yGridBounds[_yGridBounds.length - 1] - _verticalGap;

        // The container's own insets are added on top of the grid size.
        Dimension dim = new Dimension(width, height);
        Insets insets = target.getInsets();
        dim.width += (insets.left + insets.right);
        dim.height += (insets.top + insets.bottom);
        return dim;
    }

    public Dimension maximumLayoutSize(Container target)
    {
        // No upper size limit is imposed.
        return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    public float getLayoutAlignmentX(Container target)
    {
        return .5f;
    }

    public float getLayoutAlignmentY(Container target)
    {
        return .5f;
    }
}
