package com.prirodor.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * The <code>TableLayout</code> lays out a container's component in a grid
 * of columns and rows. The width of a column is the maximum preferred width
 * of the components in that column, limited by the column's minimum and
 * maximum width, and the height of a row is the maximum preferred height
 * of the components in that row. The number of columns must be known at
 * construction time. The number of rows is governed by the number of the
 * components in the container.
 * <p>Components are placed in the container from left to right, and when a
 * row is full a new row is started. A component added with
 * {@link TableConstraints} is aligned inside its cell according to these
 * constraints. A component without constraints gets the width of its
 * column, or, in the last column, the remaining width of the container,
 * and is placed at the top of its cell with its preferred height.
 *
 */
public class TableLayout
    implements LayoutManager2
{
    // =========================================================================
    // Class specific data
    // =========================================================================

    /** The default number of columns for the table layout manager. */
    private static final int DEFAULT_COLUMNS = 2;

    /** The default horizontal gap between columns. */
    private static final int DEFAULT_HGAP = 8;

    /** The default vertical gap between rows. */
    private static final int DEFAULT_VGAP = 4;

    // =========================================================================
    // Instance specific data
    // =========================================================================

    /** The number of columns in the table layout manager. */
    private int _columnCount;

    /**
     * The minimum width of each column (
     * <code>minimumColumnWdith.length = _columns;</code>).
     */
    private int[] _minimumColumnWidth;

    /**
     * The maximum width of each column (
     * <code>maximumColumnWidth.length = _columns;</code>).
     */
    private int[] _maximumColumnWidth;

    /** The horizontal gap get between each cell. */
    private int _hgap;

    /** The vertical gap get between each cell. */
    private int _vgap;

    /**
     * This hold the constraints for each component like <code>CENTER</code>.
     */
    private final Map _constraints;

    // =========================================================================
    // Constructors
    // =========================================================================

    /**
     * Creates a new <code>TableLayout</code> with 2 columns, a horizontal
     * gap of 8 pixels and a vertical gap of 4 pixels.
     */
    public TableLayout()
    {
        this(DEFAULT_COLUMNS, DEFAULT_HGAP, DEFAULT_VGAP);
    }

    /**
     * Creates a new <code>TableLayout</code> with specified number of columns,
     * a horizontal gap of 8 pixels and a vertical gap of 4 pixels.
     *
     * @param columnCount the number of columns.
     */
    public TableLayout(int columnCount)
    {
        this(columnCount, DEFAULT_HGAP, DEFAULT_VGAP);
    }

    /**
     * Creates a new <code>TableLayout</code> with 2 columns and the
     * specified horizontal and vertical gap.
     *
     * @param hgap the horizontal gap.
     * @param vgap the vertical gap.
     */
    public TableLayout(int hgap, int vgap)
    {
        this(DEFAULT_COLUMNS, hgap, vgap);
    }

    /**
     * Creates a new <code>TableLayout</code> with the specified number
     * of columns and the specified horizontal and vertical gap.
     *
     * @param columnCount the number of columns.
     * @param hgap        the horizontal gap.
     * @param vgap        the vertical gap.
     */
    public TableLayout(int columnCount, int hgap, int vgap)
    {
        _columnCount = columnCount;
        _hgap        = hgap;
        _vgap        = vgap;
        _constraints = new HashMap();

        _minimumColumnWidth = new int[columnCount];
        Arrays.fill(_minimumColumnWidth, 0);

        _maximumColumnWidth = new int[columnCount];
        Arrays.fill(_maximumColumnWidth, Integer.MAX_VALUE);
    }

    // =========================================================================
    // Access Methods
    // =========================================================================

    /**
     * Returns the horizontal gap between components.
     *
     * @return the horizontal gap between components.
     */
    public int getHgap(
    )
    {
        return _hgap;
    }

    /**
     * Sets the horizontal gap between components.
     *
     * @param hgap the horizontal gap between components.
     */
    public void setHgap(int hgap)
    {
        _hgap = hgap;
    }

    /**
     * Gets the vertical gap between components.
     *
     * @return the vertical gap between components.
     */
    public int getVgap()
    {
        return _vgap;
    }

    /**
     * Sets the vertical gap between components.
     *
     * @param vgap the vertical gap between components.
     */
    public void setVgap(int vgap)
    {
        _vgap = vgap;
    }

    /**
     * Gets the minimum width of the column.
     *
     * @param column the column number.
     * @return the minimum width.
     */
    public int getMinimumColumnWidth(int column)
    {
        return _minimumColumnWidth[column];
    }

    /**
     * Sets the minimum width of the column.
     *
     * @param column the column number.
     * @param width  the minimum width.
     */
    public void setMinimumColumnWidth(int column, int width)
    {
        _minimumColumnWidth[column] = width;
    }

    /**
     * Gets the maximum width of the column.
     *
     * @param  column the column number.
     * @return the maximum width.
     */
    public int getMaximumColumnWidth(int column)
    {
        return _maximumColumnWidth[column];
    }

    /**
     * Sets the maximum width of the column.
     *
     * @param column the column number.
     * @param width  the maximum width.
     */
    public void setMaximumColumnWidth(int column, int width)
    {
        _maximumColumnWidth[column] = width;
    }

    // =========================================================================
    // LayoutManager2 part
    // =========================================================================

    public Dimension minimumLayoutSize(Container parent)
    {
        return preferredLayoutSize(parent);
    }

    public Dimension maximumLayoutSize(Container container)
    {
        return preferredLayoutSize(container);
    }

    public Dimension preferredLayoutSize(Container parent)
    {
        TableDimension table = getTableSize(parent);

        Dimension preferredSize = new Dimension(0, 0);
        for (int i = 0; i < table.columnCount; ++i)
        {
            preferredSize.width += table.widths[i];
        }

        preferredSize.width += _hgap * (table.columnCount - 1);

        for (int i = 0; i < table.rowCount; ++i)
        {
            preferredSize.height += table.heights[i];
        }
        preferredSize.height += _vgap * Math.max(0, table.rowCount - 1);

        Insets insets = parent.getInsets();
        preferredSize.width += insets.left + insets.right;
        preferredSize.height += insets.top + insets.bottom;

        return preferredSize;
    }

    public void layoutContainer(Container parent)
    {
        TableDimension table = getTableSize(parent);
        Dimension      size  = parent.getSize();
        Insets         insets = parent.getInsets();

        int componentCount = parent.getComponentCount();

        int x = insets.left;
        int y = insets.top;
        for (int i = 0; i < componentCount; ++i)
        {
            int columnNumber = i % _columnCount;
            int rowNumber    = i / _columnCount;

            // Determine the position of the current cell.
            //
            if (columnNumber == 0)
            {
                x = insets.left;
                if (rowNumber > 0)
                {
                    y += _vgap + table.heights[rowNumber - 1];
                }
            }
            else
            {
                x += _hgap + table.widths[columnNumber - 1];
            }

            Component comp = parent.getComponent(i);

            Dimension compSize = comp.getPreferredSize();
            int cqx = x;
            int cqy = y;

            // Determine horizontal constraint.
            //
            TableConstraints cons = (TableConstraints) _constraints.get(comp);
            if (cons != null)
            {
                switch (cons.getHorizontalAlignment())
                {
                    case TableConstraints.FILL:
                    {
                        // Span the entire cell
                        //
                        compSize.width = table.widths[columnNumber];
                        break;
                    }
                    case TableConstraints.CENTER:
                    {
                        // Place comp in the center of its cell
                        //
                        cqx += (table.widths[columnNumber] - compSize.width) / 2;
                        break;
                    }
                    case TableConstraints.RIGHT:
                    {
                        cqx += table.widths[columnNumber] - compSize.width;
                        break;
                    }
                    case TableConstraints.LEFT:
                    default:
                    {
                        break;
                    }
                }

                // Determine vertical alignment.
                //
                switch (cons.getVerticalAlignment())
                {
                    case TableConstraints.FILL:
                    {
                        // Extend the component to fill the row.
                        //
                        compSize.height = table.heights[rowNumber];
                        break;
                    }
                    case TableConstraints.CENTER:
                    {
                        // Place comp in the center of its row.
                        //
                        cqy += (table.heights[rowNumber] - compSize.height) / 2;
                        break;
                    }
                    case TableConstraints.BOTTOM:
                    {
                        // Place comp in the bottom of its row.
                        //
                        cqy += table.heights[rowNumber] - compSize.height;
                        break;
                    }
                    case TableConstraints.TOP:
                    default:
                    {
                        break;
                    }
                }
            }
            else
            {
                // There are no constraints on comp. If it is in the last
                // column, then resize it to occupy the rest of the
                // available space.
                //
                if (columnNumber == (_columnCount - 1))
                {
                    compSize.width = Math.max(0, size.width - insets.right - x);
                }
                else
                {
                    compSize.width = table.widths[columnNumber];
                }

            }

            comp.setBounds(cqx, cqy, compSize.width, compSize.height);
        }
    }

    public void addLayoutComponent(String name, Component comp)
    {
        // Do nothing.
    }

    public void addLayoutComponent(Component comp, Object constraints)
    {
        if (constraints instanceof TableConstraints)
        {
            _constraints.put(comp, constraints);
        }
        else if (constraints != null)
        {
            throw new IllegalArgumentException(
                "constraints must be of type TableConstraints");
        }
    }

    public void removeLayoutComponent(Component comp)
    {
        _constraints.remove(comp);
    }

    /**
     * Returns the alignment along the x axis. This specifies how
     * the component would like to be aligned relative to other
     * components. The value should be a number between 0 and 1
     * where 0 represents alignment along the origin, 1 is aligned
     * the furthest away from the origin, 0.5 is centered, etc.
     */
    public float getLayoutAlignmentX(Container target)
    {
        return 0.5f;
    }

    /**
     * Returns the alignment along the y axis. This specifies how
     * the component would like to be aligned relative to other
     * components. The value should be a number between 0 and 1
     * where 0 represents alignment along the origin, 1 is aligned
     * the furthest away from the origin, 0.5 is centered, etc.
     */
    public float getLayoutAlignmentY(Container target)
    {
        return 0.5f;
    }

    public void invalidateLayout(Container target)
    {
        // Do nothing.
    }

    // =========================================================================
    // java.lang.Object Overloaded Methods
    // =========================================================================

    /**
     * Returns the string representation of this layout manager. The returned
     * string contains this layout manager's class name, and the number of
     * columns, horizontal gap and vertical gap.
     *
     * @return the string representation of this layut manager.
     */
    public String toString()
    {
        return getClass().getName() + "[columns=" + _columnCount + ",hgap=" + _hgap + ",vgap=" + _vgap + "]";
    }

    // =========================================================================
    // Class specific functionality
    // =========================================================================

    /**
     * Returns the columns and rows of the table.
     *
     * @return the size, in cells, of the table.
     */
    protected TableDimension getTableSize(Container container)
    {
        int componentCount = container.getComponentCount();
        TableDimension table = new TableDimension(_columnCount,
                (componentCount + _columnCount - 1) / _columnCount);

        for (int i = 0; i < componentCount; ++i)
        {
            int columnNumber = i % _columnCount;
            int rowNumber    = i / _columnCount;
            Component comp   = container.getComponent(i);

            Dimension cd = comp.getPreferredSize();
            cd.width = Math.max(cd.width, _minimumColumnWidth[columnNumber]);
            cd.width = Math.min(cd.width, _maximumColumnWidth[columnNumber]);

            table.widths[columnNumber] = Math.max(table.widths[columnNumber],
                                                  cd.width);
            table.heights[rowNumber] = Math.max(table.heights[rowNumber],
                                                cd.height);
        }
        return table;
    }

    // =========================================================================
    // Helper class specification
    // =========================================================================

    /**
     * This is a small class for the size of a table.
     */
    private static class TableDimension {
       public final int columnCount;
       public final int rowCount;
       public final int[] widths;
       public final int[] heights;

       public TableDimension(int  columnCount, int rowCount)
       {
          this.columnCount = columnCount;
          this.rowCount = rowCount;
          widths = new int[columnCount];
          for (int i = 0; i < widths.length; ++i) {
             widths[i] = 0;
          }
          heights = new int[rowCount];
          for (int i = 0; i < heights.length; ++i) {
             heights[i] = 0;
          }
       }
    }
}
