package com.prirodor.swing;

import java.awt.Dimension;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.SwingConstants;

/**
 * JButton using {@link ArrowIcon}.
 * 
 * @see		ArrowIcon
 * @see		ArrowButton
 */
public class ArrowButton extends JButton {

	/**
	 * Direction of the arrow.
	 */
	private int _direction;

	/**
	 * The arrow icon.
	 */
	private ArrowIcon _icon;

	/**
	 * Creates a button with specified arrow direction.
	 * Direction of the arrow.
	 * @param idirection icon is set with this value at icon creation
	 */
	public ArrowButton( int idirection) {

		this( idirection, null);
	}

	/**
	 * Creates a button with specified arrow direction.
	 * Direction of the arrow.
	 * @param idirection icon is set with this value at icon creation
	 * @param action     action to associate with this button, may be null
	 */
	public ArrowButton( int idirection, Action action) {

		super();

		_direction = idirection;

		_icon = new ArrowIcon( _direction);
		_icon.setEnabled( isEnabled());

		setIcon( _icon);

		setHorizontalAlignment( SwingConstants.CENTER);
		setVerticalAlignment(   SwingConstants.CENTER);

		if( action != null) {
			setAction( action);
		}
	}

	public Dimension getPreferredSize() {
		return new Dimension( 16, 16);
	}

	public Dimension getMinimumSize() {
		return new Dimension( 5, 5);
	}

	/**
	 * Setzt die Action.
	 * <p>
	 * Normalerweise wird beim ->Setzen der Action der Text, das Icon und ggf. andere Properties
	 * ausgelesen, d.h. wenn ein falsches Icon gesetzt ist, wird dieses mit setIcon ausgelesen.
	 * Normalerweise ist die Verwendung eines Icons ja unterdrueckt. In dieser implementierten
	 * Subklasse muss aber auch ein Icon verwendet werden. Daher muessen hier einige Dinge nachberichtigt
	 * werden. (sicher nicht der Weisheit letzter Schluss!)
	 *
	 * @param action action association with this button
	 */
	public void setAction( Action action) {
		super.setAction( action);
		// restore the arrow icon replaced by the action's properties
		setIcon( _icon);
	}

	/**
	 * Activate the button. The icon might be changed.
	 *
	 * @param b true if the button is enabled
	 */
	public void setEnabled( boolean b) {
		super.setEnabled( b);
		_icon.setEnabled( isEnabled());
	}

	/**
	 * Returns representation of arrow direction.
	 * 
	 * @see     SwingConstants
	 * @return one of the SwingConstants.
	 */
	public int getDirection() { return _direction; }

	/**
	 * Changes the component's arrow direction.
	 * 
	 * @param idirection the component's arrow direction 
	 * @see     SwingConstants
	 */
	public void setDirection( int idirection) {
		_direction = idirection;
		_icon.setDirection( _direction);
		repaint();
	}
}
