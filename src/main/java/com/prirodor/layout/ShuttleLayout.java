package com.prirodor.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;

/**
 * A layout manager that lays out a container in horizontal or vertical
 * orientation.
 *
 */
public class ShuttleLayout
    implements LayoutManager2
{
    // =========================================================================
    // Class Data
    // =========================================================================

    /** This layout manager lays out it components horizontally. */
    public static final int HORIZONTAL = 0;

    /** This layout manager lays out it components vertically. */
    public static final int VERTICAL = 1;

    private static final int DEFAULT_ORIENTATION = HORIZONTAL;
    private static final int DEFAULT_GAP = 4;

    /** The constraint constant for a left component. */
    public static final String LEFT   = "Left";

    /** The constraint constant for a top component. */
    public static final String TOP    = "Top";

    /** The constraint constant for a center component. */
    public static final String CENTER = "Center";

    /** The constraint constant for a right component. */
    public static final String RIGHT  = "Right";

    /** The constraint constant for a bottom component. */
    public static final String BOTTOM = "Bottom";

    // =========================================================================
    // Instance Data
    // =========================================================================

    private int _orientation;
    private int _gap;
    private Component _left;
    private Component _top;
    private Component _center;
    private Component _right;
    private Component _bottom;

    // =========================================================================
    // Constructors
    // =========================================================================

    /**
     * Creates a new <code>ShuttleLayout</code> which lays out its components
     * horizontally and uses a <code>4</code> pixels gap between components.
     */
    public ShuttleLayout()
    {
        this(DEFAULT_ORIENTATION, DEFAULT_GAP);
    }

    /**
     * Creates a new <code>ShuttleLayout</code> with the specified orientation
     * and the a gap of <code>4</code> pixels between components.
     *
     * @param orientation the orientation. Must be either
     *                    {@link #HORIZONTAL} or {@link #VERTICAL}.
     */
    public ShuttleLayout(int orientation)
    {
        this(orientation, DEFAULT_GAP);
    }

    /**
     * Creates a layout with the specified orientation and the specified gap
     * between each component.
     *
     * @param orientation the orientation. Must be either
     *                    {@link #HORIZONTAL} or {@link #VERTICAL}.
     * @param gap         the gap in pixels.
     */
    public ShuttleLayout(int orientation, int gap)
    {
        _orientation = orientation;
        _gap = gap;

        _left   = null;
        _top    = null;
        _center = null;
        _right  = null;
        _bottom = null;
    }

    // =========================================================================
    // Access Methods
    // =========================================================================

    /**
     * Gets the gap between components.
     *
     * @return the gap in pixels.
     */
    public int getGap()
    {
        return _gap;
    }

    /**
     * Sets the gap between components.
     *
     * @param gap the gap in pixels.
     */
    public void setGap(int gap)
    {
        _gap = gap;
    }

    // =========================================================================
    // LayoutManager2 Member Implementation
    // =========================================================================

    /**
     * Adds the comp component with the string name constraints to the layout.
     * The constraints is used to lay out the component in the
     * {@link #LEFT} component, the {@link #TOP} component, the
     * {@link #CENTER} component, the {@link #RIGHT} component or
     * the {@link #BOTTOM} component.
     *
     * @param comp the component to add to the layout.
     * @param constraints the constraints, which determines the layout of the
     *                    component.
     * @exception IllegalArgumentException if the constraints is not a
     *            <code>String</code> or if the <code>String</code> does not
     *            equal {@link #LEFT}, {@link #TOP}, {@link #CENTER},
     *            {@link #RIGHT} or {@link #BOTTOM}.
     */
    public void addLayoutComponent(Component comp, Object constraints)
    {
        synchronized (comp.getTreeLock())
        {
            if (constraints == null || constraints instanceof String)
            {
            }
            else
            {
                throw new IllegalArgumentException(
                            "cannot add to layout: constraint must be a string (or null)");
            }

            String c = (String) constraints;

            // If the value is null, then use the default (center) value.
            //
            if (c == null)
            {
                c = CENTER;
            }

            if (CENTER.equals(c))
            {
                _center = comp;
            }
            else if (_orientation == HORIZONTAL && LEFT.equals(c))
            {
                _left = comp;
            }
            else if (_orientation == VERTICAL && TOP.equals(c))
            {
                _top = comp;
            }
            else if (_orientation == HORIZONTAL && RIGHT.equals(c))
            {
                _right = comp;
            }
            else if (_orientation == VERTICAL && BOTTOM.equals(c))
            {
                _bottom = comp;
            }
            else
            {
                throw new IllegalArgumentException(
                            "cannot add to layout: unknown constraint: " + c);
            }
        }
    }

    /**
     * Adds the specified component to the layout, using the specified
     * constraint object. The constraint must be one of the following
     * constants:
     * <ul>
     * <li><code>ShuttleLayout.LEFT</code>
     * <li><code>ShuttleLayout.TOP</code>
     * <li><code>ShuttleLayout.CENTER</code>
     * <li><code>ShuttleLayout.RIGHT</code>
     * <li><code>ShuttleLayout.BOTTOM</code>
     * </ul>
     *
     * @param constraints the constraint object.
     * @param comp the component to be added.
     */
    public void addLayoutComponent(String constraints, Component comp)
    {
        addLayoutComponent(comp, constraints);
    }

    /**
     * Removes the specified component from the layout.
     *
     * @param comp the componet to remove from the layout.
     */
    public void removeLayoutComponent(Component comp)
    {
        synchronized (comp.getTreeLock())
        {
            if (comp == _center)
            {
                _center = null;
            }
            else if (comp == _left)
            {
                _left = null;
            }
            else if (comp == _top)
            {
                _top = null;
            }
            else if (comp == _right)
            {
                _right = null;
            }
            else if (comp == _bottom)
            {
                _bottom = null;
            }
        }
    }

    /**
     * Calculates the minimum space required by the specified
     * container using the specified layout.
     *
     * @param container the parent component.
     * @return the minimum size of the parent component subject to this layout.
     */
    public Dimension minimumLayoutSize(Container container)
    {
        return getLayoutSize(container, true);
    }

    /**
     * Calculates the preferred size required by the specified
     * container using the specified layout.
     *
     * @param container the parent component.
     * @return the preferred size of the parent component subject to this
     *         layout.
     */
    public Dimension preferredLayoutSize(Container container)
    {
        return getLayoutSize(container, false);
    }

    /**
     * Calculates the size required by the specified container using
     * the specified layout. If <code>minimum</code> is <code>true</code>
     * then the minimum size is computed, otherwise the preferred size is
     * computed.
     *
     * @param container the parent component.
     * @param minimum if <code>true</code> then the minimum size of the layout
     *                is calculated, otherwise the preferred size is calculated.
     * @return the size of the parent component subject to this layout.
     */
    private Dimension getLayoutSize(Container container, boolean minimum)
    {
        Dimension result;

        synchronized (container.getTreeLock())
        {
            result = new Dimension(0, 0);

            if (_orientation == HORIZONTAL)
            {
                if (_center != null)
                {
                    Dimension cd = minimum ?
                                        _center.getMinimumSize() : _center.getPreferredSize();
                    result.width  += cd.width;
                    result.height  = Math.max(result.height, cd.height);
                }

                int sideWidth = 0;

                if (_left != null)
                {
                    Dimension ld = minimum ? _left.getMinimumSize() : _left.getPreferredSize();
                    sideWidth = Math.max(sideWidth, ld.width);
                    result.height = Math.max(result.height, ld.height);
                }

                if (_right != null)
                {
                    Dimension rd = minimum ?
                                        _right.getMinimumSize() : _right.getPreferredSize();
                    sideWidth = Math.max(sideWidth, rd.width);
                    result.height = Math.max(result.height, rd.height);
                }

                result.width += sideWidth * 2;
                result.width += _gap * 2;
            }
            else
            {
                if (_center != null)
                {
                    Dimension cd = minimum ?
                                        _center.getMinimumSize() : _center.getPreferredSize();
                    result.height  += cd.height;
                    result.width    = Math.max(result.width, cd.width);
                }

                int sideHeight = 0;

                if (_top != null)
                {
                    Dimension td = minimum ? _top.getMinimumSize() : _top.getPreferredSize();
                    sideHeight = Math.max(sideHeight, td.height);
                    result.width = Math.max(result.width, td.width);
                }

                if (_bottom != null)
                {
                    Dimension bd = minimum ?
                                        _bottom.getMinimumSize() : _bottom.getPreferredSize();
                    sideHeight = Math.max(sideHeight, bd.height);
                    result.width = Math.max(result.width, bd.width);
                }

                result.height += sideHeight * 2;
                result.height += _gap * 2;
            }

            Insets insets = container.getInsets();
            result.width  += insets.left + insets.right;
            result.height += insets.top + insets.bottom;
        }

        return result;
    }

    /**
     * Calculates the maximum space required by the specified
     * container using the specified layout.
     *
     * @param container the parent component.
     * @return the maximum size of the parent component subject
     *         to this layout.
     */
    public Dimension maximumLayoutSize(Container container)
    {
        return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    /**
     * Returns the alignment along the x axis.
     *
     * @return the alignment along the x axis.
     */
    public float getLayoutAlignmentX(Container container)
    {
        return 0.5f;
    }

    /**
     * Returns the alignment along the y axis.
     *
     * @return the alignment along the y axis.
     */
    public float getLayoutAlignmentY(Container container)
    {
        return 0.5f;
    }

    /**
     * Invalidates the layout. This method is a - no - op.
     *
     * @param container the parent component.
     */
    public void invalidateLayout(Container container)
    {
    }

    /**
     * Lays out the container according to this layout.
     *
     * @param container the parent component.
     */
    public void layoutContainer(Container container)
    {
        synchronized (container.getTreeLock())
        {
            Dimension size   = container.getSize();
            Insets    insets = container.getInsets ();

            int xo = insets.left;
            int yo = insets.top;
            int w  = size.width - insets.left - insets.right;
            int h  = size.height - insets.top - insets.bottom;

            if (_orientation == HORIZONTAL)
            {
                int width = w - _gap * 2;

                int minimumCenterWidth   = 0;
                int preferredCenterWidth = 0;

                if (_center != null)
                {
                    minimumCenterWidth   = _center.getMinimumSize().width;
                    preferredCenterWidth = _center.getPreferredSize().width;
                }

                int leftWidth = 0;

                if (_left != null)
                {
                    Dimension ld = _left.getPreferredSize();
                    leftWidth = Math.max(leftWidth, ld.width);
                }

                if (_right != null)
                {
                    Dimension rd = _right.getPreferredSize();
                    leftWidth = Math.max(leftWidth, rd.width);
                }

                int cw;
                int lwfinal;

                if (width < 2*leftWidth + preferredCenterWidth)
                {
                    if (width < 2*leftWidth + minimumCenterWidth)
                    {
                        leftWidth = (width - minimumCenterWidth) / 2;
                        cw        = width - leftWidth*2;
                        lwfinal   = leftWidth;
                    }
                    else
                    {
                        cw      = width - leftWidth*2;
                        lwfinal = leftWidth;
                    }
                }
                else
                {
                    leftWidth = (width - preferredCenterWidth) / 2;
                    cw        = width - leftWidth*2;
                    lwfinal   = leftWidth;
                }

                if (_left != null)
                {
                    _left.setBounds(xo, yo, lwfinal, h);
                }

                xo += lwfinal + _gap;

                if (_center != null)
                {
                    _center.setBounds(xo, yo, cw, h);
                }

                xo += cw + _gap;

                if (_right != null)
                {
                    _right.setBounds(xo, yo, lwfinal, h);
                }
            }
            else
            {
                int height = h - _gap * 2;

                int minimumCenterHeight   = 0;
                int preferredCenterHeight = 0;

                if (_center != null)
                {
                    minimumCenterHeight   = _center.getMinimumSize().height;
                    preferredCenterHeight = _center.getPreferredSize().height;
                }

                int topHeight = 0;

                if (_top != null)
                {
                    Dimension td = _top.getPreferredSize();
                    topHeight = Math.max(topHeight, td.height);
                }

                if (_bottom != null)
                {
                    Dimension bd = _bottom.getPreferredSize();
                    topHeight = Math.max(topHeight, bd.height);
                }

                int ch;

                if (height < 2*topHeight + preferredCenterHeight)
                {
                    if (height < 2*topHeight + minimumCenterHeight)
                    {
                        topHeight = (height - minimumCenterHeight) / 2;
                        ch        = height - topHeight*2;
                    }
                    else
                    {
                        ch = height - topHeight*2;
                    }
                }
                else
                {
                    topHeight = (height - preferredCenterHeight) / 2;
                    ch        = height - topHeight*2;
                }

                if (_top != null)
                {
                    _top.setBounds(xo, yo, w, topHeight);
                }

                yo += topHeight + _gap;

                if (_center != null)
                {
                    _center.setBounds(xo, yo, w, ch);
                }

                yo += ch + _gap;

                if (_bottom != null)
                {
                    _bottom.setBounds(xo, yo, w, topHeight);
                }
            }
        }
    }

    /**
     * Returns a string representation of the state of this
     * layout manager.
     *
     * @return a string representation of this layout.
     */
    public String toString()
    {
        return getClass().getName() + "[gap=" + _gap + "]";
    }
}
