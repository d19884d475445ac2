package com.prirodor.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * Icon with a defined direction arrow.
 *
 * @see     ArrowButton
 * @see     ArrowIcon
 */
public class ArrowIcon implements Icon, SwingConstants {

	/**
	 * Direction of the arrow.
	 */
	private int _direction;

	/**
	 * Width of this icon.
	 */
	private int _width;

	/**
	 * Height of this icon.
	 */
	private int _height;

	/**
	 * The color of the arrow depends on the enabled state. Initially true.
	 */
	private boolean _enabled;

	/**
	 * Constructs an enabled 12x12 <code>ArrowIcon</code> looking to the passed direction.
	 *
	 * @param idirection direction the Icon points to.
	 */
	public ArrowIcon( int idirection) {
		this( idirection, 12, 12);
	}

	/**
	 * Constructs an enabled <code>ArrowIcon</code> with passed parameters.
	 *
	 * @param idirection direction the Icon points to.
	 * @param iwidth     width of the Icon in pixels.
	 * @param iheight    height of the Icon in pixels.
	 */
	public ArrowIcon( int idirection, int iwidth, int iheight) {
		_direction = idirection;
		_width     = iwidth;
		_height    = iheight;
		_enabled   = true;
	}

	/**
	 * The color of the Icon depends on the enabled property of the Icon.
	 *
	 * @return the enabled
	 */
	public boolean isEnabled() {
		return _enabled;
	}

	/**
	 * Sets whether this Icon is enabled or not.
	 *
	 * @param b true  if the drawn pole is enabled, otherwise false
	 * @see #_enabled
	 */
	public void setEnabled( boolean b) {
		_enabled = b;
	}

	/**
	 * The Direction the Icon points to.
	 * 
	 * @see     SwingConstants
	 * @return the direction
	 */
	public int getDirection() {
		return _direction;
	}

	/**
	 * Change direction of this arrow icon.
	 * 
	 * @see     SwingConstants
	 * @param idirection to direction of this arrow icon
	 */
	public void setDirection( int idirection) {
		_direction = idirection;
	}

	/**
	 * Return the width of this icon.
	 *
	 * @return the iconWidth
	 */
	public int getIconWidth() {
		return _width;
	}

	/**
	 * Changes the width of this arrow icon.
	 *
	 * @param iwidth width of this arrow icon
	 */
	public void setIconWidth( int iwidth) {
		_width = iwidth;
	}

	/**
	 * Return the height of this icon.
	 *
	 * @return the iconHeight
	 */
	public int getIconHeight() {
		return _height;
	}

	/**
	 * Changes the height of this arrow icon.
	 *
	 * @param iheight height of this arrow icon
	 */
	public void setIconHeight( int iheight) {
		_height = iheight;
	}

	/**
	 * Paints directed arrow on the component. The color of this icon depends on its enabled property.
	 *
	 *
	 *       x,y
	 *        ⋅
	 *    -+-+-+-+-+-
	 *     | | | | |
	 *     ⋅-+-+-+-+  x'
	 *     | |#|#| |
	 *  y' + | |#| |
	 *     | |#|#| |
	 *     ⋅-+-+-+-+---
	 *     | | | | |
	 *    -+-+-+-+-+-
	 *
	 *
	 * @param icomponent the component to paint at
	 * @param g          Graphics to paint with
	 * @param x          the X coordinate where to paint the top left corner of the arrow.
	 * @param y          the Y coordinate where to paint the top left corner of the arrow.
	 */
	public void paintIcon( Component icomponent, Graphics g, int x, int y) {
		Color c = g.getColor();

		int x0;
		int y0;
		int size = Math.max( Math.min( _width, _height) / 3, 2); // we need a weight of 2 or higher
		int hs   = size / 2;
		int bo   = (_width - size) / 2;
		int lo   = (_height - size) / 2;

		g.translate( x + bo, lo + y);

		g.setColor( _enabled ? UIManager.getColor( "controlDkShadow") : UIManager.getColor( "controlShadow"));

		// 0,0 is upper left, not lower left! y goes down...
		switch( _direction) {
			case NORTH :
				for( x0 = 0; x0 < size; x0++) {
					g.drawLine( hs - x0, x0, hs + x0, x0);
				}

				if( ! _enabled) {
					g.setColor( UIManager.getColor( "controlLtHighlight"));
					g.drawLine( hs - size + 2, size, hs + size, size);
				}

				break;

			case SOUTH :
				if( ! _enabled) {
					// highlight shifted by one pixel beneath the shadow arrow
					g.translate( 1, 1);
					g.setColor( UIManager.getColor( "controlLtHighlight"));
					for( x0 = 0, y0 = size - 1; y0 >= 0; x0++, y0--) {
						g.drawLine( hs - y0, x0, hs + y0, x0);
					}
					g.translate( -1, -1);
					g.setColor( UIManager.getColor( "controlShadow"));
				}

				for( x0 = 0, y0 = size - 1; y0 >= 0; x0++, y0--) {
					g.drawLine( hs - y0, x0, hs + y0, x0);
				}

				break;

			case EAST :
				if( ! _enabled) {
					// highlight shifted by one pixel beneath the shadow arrow
					g.translate( 1, 1);
					g.setColor( UIManager.getColor( "controlLtHighlight"));
					for( x0 = 0, y0 = size - 1; y0 >= 0; x0++, y0--) {
						g.drawLine( x0, hs - y0, x0, hs + y0);
					}
					g.translate( -1, -1);
					g.setColor( UIManager.getColor( "controlShadow"));
				}

				for( x0 = 0, y0 = size - 1; y0 >= 0; x0++, y0--) {
					g.drawLine( x0, hs - y0, x0, hs + y0);
				}
				break;

			case WEST :
				for( x0 = 0; x0 < size; x0++) {
					g.drawLine( x0, hs - x0, x0, hs + x0);
				}

				if( ! _enabled) {
					g.setColor( UIManager.getColor( "controlLtHighlight"));
					g.drawLine( size, hs - size + 2, size, hs + size);
				}

				break;
		}
		g.translate( -x - bo, -y - lo);
		g.setColor( c);
	}
}
