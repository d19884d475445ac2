package com.prirodor.swing;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * \addtogroup SwingExtensible_implementation
 * <h3>BorderLine</h3>
 * The border line is used to separate grouped toolbar children.
 *
 *
 * @see         BorderLine
 */
public class BorderLine extends JComponent implements SwingConstants {

    /**
     * Line painted with the highlight color first.
     */
    public static final int	 RAISED  = 0;

    /**
     * Line painted with the shadow color first.
     */
    public static final int	 LOWERED = 1;

    /**
     * Orientation of this component. Invariant.
     *
     * Will either be SwingConstants.HORIZONTAL or SwingConstants.VERTICAL.
     */
    private int _orientation;

    /**
     * Type of this component. Invariant in the current implementation.
     *
     * Will either be RAISED or LOWERED.
     */
    private int _type;

    /**
     * Color of highlighting. When not specified in the constructor a default highlight will be used.
     */
    private Color _highlight;

    /**
     * Color of shadowing. When not specified in the constructor a default shadow will be used.
     */
    private Color _shadow;

    //---------------------------------------------
    //------------------ CONSTRUCTOR --------------
    //---------------------------------------------
    public BorderLine(int iorientation) {
        this(iorientation, LOWERED, null, null);
    }
    
    /**
     * Constructor. Creates this component.
     *
     * This constructor will create a component using UIManager's controlLtHighlight and controlShadow.
     *
     * @param iorientation HORIZONTAL or VERTICAL line separator
     * @param itype        one of RAISED or LOWERED
     */
    public BorderLine(int iorientation, int itype) {
        this(iorientation, itype, null, null);
    }

    /**
     * Constructor. Creates this component.
     * <p>
     * Passing null as argument will force {@link #getHighlightColor()} and
     * {@link #getShadowColor()} to use UIManager's controlLtHighlight and controlShadow
     * respectively.
     *
     * @param iorientation     HORIZONTAL or VERTICAL line separator
     * @param itype            one of RAISED or LOWERED
     * @param ihighlightcolor  color to use as highlighting
     * @param ishadowcolor     color to use as shadowing
     */
    public BorderLine(int iorientation, int itype, Color ihighlightcolor, Color ishadowcolor) {

        // GENERIC CONSTRUCTION
        super();

        // INITIALISATION
        switch( iorientation) {
        case SwingConstants.HORIZONTAL :
        case SwingConstants.VERTICAL   :
            _orientation = iorientation;
            break;
        default :
            throw new IllegalArgumentException("orientation must be HORIZONTAL or VERTICAL");
        }

        switch( itype) {
        case RAISED  :
        case LOWERED :
            _type = itype;
            break;
        default :
            throw new IllegalArgumentException("type must be RAISED or LOWERED");
        }

        _highlight = ihighlightcolor;
        _shadow    = ishadowcolor;
    }

    //---------------------------------------------
    //------------------ DIMENSIONS ---------------
    //---------------------------------------------

    /**
     * Returns the preferred size of the BorderLine.
     * This is set accordingly to the orientation the
     * BorderLine is painted with.
     * 
     * @return the preferred size
     */
    public Dimension getPreferredSize() {
        return (_orientation == HORIZONTAL) ? new Dimension( 16, 2) : new Dimension( 2, 16); //width and height
    }


    /**
     * we don't want smaller dimensions
     * 
     * @return minimal Dimension
     */
    public Dimension getMinimumSize() {
        return getPreferredSize();
    }

	//---------------------------------------------
	//------------------ PAINT --------------------
	//---------------------------------------------

	/**
     * Paints the BorderLine as two adjacent lines along its orientation.
     * A LOWERED line paints the shadow color first and the highlight color second,
     * a RAISED line the other way round.
     *
     * @param g graphics object to paint in
     */
    public void paint( Graphics g) {

        if( _orientation == HORIZONTAL) {
            g.setColor( (_type == LOWERED) ? getShadowColor() : getHighlightColor());
            g.drawLine( 0, 0, getSize().width - 1, 0);
            g.setColor( (_type == LOWERED) ? getHighlightColor() : getShadowColor());
            g.drawLine( 0, 1, getSize().width - 1, 1);

        } else {
            g.setColor( (_type == LOWERED) ? getShadowColor() : getHighlightColor());
            g.drawLine( 0, 0, 0, getSize().height - 1);
            g.setColor( (_type == LOWERED) ? getHighlightColor() : getShadowColor());
            g.drawLine( 1, 0, 1, getSize().height - 1);
        }
    }

	//---------------------------------------------
	//------------------ COLOURS ------------------
	//---------------------------------------------

	/**
     * Returns highlighting color.
     * 
     * @return color which is used for painting highlighting line.
     */
    public Color getHighlightColor() {
        return (_highlight != null) ? _highlight : UIManager.getColor( "controlLtHighlight");
    }

    /**
     * Returns shadow color.
     * 
     * @return color which is used for painting shadow line.
     */
    public Color getShadowColor() {
        return (_shadow != null) ? _shadow : UIManager.getColor( "controlShadow");
    }
}
