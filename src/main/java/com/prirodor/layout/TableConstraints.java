package com.prirodor.layout;

/**
 * An immutable constraints object for the table layout.
 *
 */
public class TableConstraints
{
    // =========================================================================
    // Class Data
    // =========================================================================

    /** A horizontal orientation for a left justified component. */
    public static final int LEFT   = 0x02;

    /** A horizontal and vertical orientation for a centered component. */
    public static final int CENTER = 0x00;

    /** A horizontal orientation for a right justified component. */
    public static final int RIGHT  = 0x04;

    /** A vertical orientation for a top justified component. */
    public static final int TOP    = 0x01;

    /** A vertical oientation for a bottom justified component. */
    public static final int BOTTOM = 0x03;

    /** A horizontal and vertical orientation for a filling component. */
    public static final int FILL   = -1;

    // =========================================================================
    // Instance Data
    // =========================================================================

    private final int _horizontalAlignment;
    private final int _verticalAlignment;

    // =========================================================================
    // Constructors
    // =========================================================================

    /**
     * Creates the new constraint for the horizontal and vertical
     * alignments.
     *
     * @param horizontalAlignment the horizontal alignment. This should be
     *                            one of <code>LEFT</code>, <code>CENTER</code>,
     *                            <code>RIGHT</code> or <code>FILL</code>. Any
     *                            other value results in a left alignment.
     * @param verticalAlignment   the vertical alignment. This should be one
     *                            of <code>TOP</code>, <code>CENTER</code>,
     *                            <code>BOTTOM</code> or <code>FILL</code>.
     *                            Any other value results in a top alignment.
     */
    public TableConstraints(int horizontalAlignment, int verticalAlignment)
    {
        _horizontalAlignment = horizontalAlignment;
        _verticalAlignment   = verticalAlignment;
    }

    // =========================================================================
    // Access Methods
    // =========================================================================

    /**
     * Gets the horizontal alignment.
     *
     * @return the horizontal alignment.
     */
    public int getHorizontalAlignment()
    {
        return _horizontalAlignment;
    }

    /**
     * Gets the vertical alignment.
     *
     * @return the vertical alignment.
     */
    public int getVerticalAlignment()
    {
        return _verticalAlignment;
    }

    // =========================================================================
    // java.lang.Object Overloaded Methods
    // =========================================================================

    public int hashCode() {
       return _horizontalAlignment ^ _verticalAlignment;
    }

    public boolean equals(Object obj) {
       if (obj == null || !(obj instanceof TableConstraints))
          return false;

       TableConstraints other = (TableConstraints) obj;
       return other._horizontalAlignment == _horizontalAlignment
           && other._verticalAlignment == _verticalAlignment;
    }
}
