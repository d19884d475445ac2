package com.prirodor.swing;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;

/**
 * Label painting its text and icon through an affine transformation.
 */

public class AffineTransformLabel extends JLabel {

	/** Default identity transformation. */
	public static final AffineTransform IDENTITY   = new AffineTransform();
	/** Rotation by 10 degrees. */
	public static final AffineTransform ROTATE_10  = AffineTransform.getRotateInstance( 0.17453292519943295);
	/** Rotation by 45 degrees. */
	public static final AffineTransform ROTATE_45  = AffineTransform.getRotateInstance( 0.7853981633974483);
	/** Rotation by 70 degrees. */
	public static final AffineTransform ROTATE_70  = AffineTransform.getRotateInstance( 1.2217304763960306);
	/** Rotation by 90 degrees. */
	public static final AffineTransform ROTATE_90  = AffineTransform.getRotateInstance( 1.5707963267948966);
	/** Rotation by 180 degrees. */
	public static final AffineTransform ROTATE_180 = AffineTransform.getRotateInstance( 3.141592653589793);
	/** Rotation by 270 degrees. */
	public static final AffineTransform ROTATE_270 = AffineTransform.getRotateInstance( 4.71238898038469);

	
	/** Wrapped label doing the actual painting; created lazily. */
	private LocalJLabel _label;
	/**
	 * Affine Transform for creating the actual area covered by the transformation.
	 * Accessed from {@link #getTransformedSize(Dimension)} and {@link #paintComponent(Graphics)}.
	 */
	private AffineTransform _affineTransform;

	/**
	 * Creates a label without text using the identity transformation.
	 */
	public AffineTransformLabel() {
		this( null, IDENTITY);
	}

	/**
	 * @param iText the label's initial text
	 */
	public AffineTransformLabel( String iText) {
		this( iText, IDENTITY);
	}

	/**
	 * @param iText the label's initial text
	 * @param iaffineTransform the transformation
	 * @throws IllegalArgumentException when the affineTransform is null
	 */
	public AffineTransformLabel( String iText, AffineTransform iaffineTransform) {
		super( iText);

		if( iaffineTransform == null) { throw new IllegalArgumentException( "affineTransform must not be null"); }

		_affineTransform = iaffineTransform;

		setBorder( BorderFactory.createLineBorder( Color.blue));
		getLabel().setBorder( BorderFactory.createLineBorder( Color.black));
		
		getLabel().setOpaque( true);
		getLabel().setBackground( Color.green);
	}

	private LocalJLabel getLabel() {
		if( _label == null) _label = new LocalJLabel();
		return _label;
	}

	/**
	 * @see javax.swing.JComponent#getPreferredSize()
	 */
	public Dimension getPreferredSize() {
		if( _affineTransform == IDENTITY) {
			System.out.println( "IDENTITY " + _affineTransform.createTransformedShape( new Rectangle( getLabel().getPreferredSize())).getBounds());
		} else if( _affineTransform == ROTATE_10) {
			System.out.println( "ROTATE_10 " + _affineTransform.createTransformedShape( new Rectangle( getLabel().getPreferredSize())).getBounds());
		}
		return getTransformedSize( getLabel().getPreferredSize());
	}

	/**
	 * @see javax.swing.JComponent#getMinimumSize()
	 */
	public Dimension getMinimumSize() {
		return getTransformedSize( getLabel().getMinimumSize());
	}

	/**
	 * Calculates the transformed size using {@link #_affineTransform}.
	 *
	 * @param dim the dimension to use for transformation
	 * @return dimension shaped by affine transform
	 */
	protected Dimension getTransformedSize( Dimension dim) {
		Rectangle r = _affineTransform.createTransformedShape( new Rectangle( dim)).getBounds();
		return new Dimension( r.width, r.height);
	}



	
	
	/**
	 * Paints the wrapped label onto the graphics transformed by {@link #_affineTransform}.
	 * 
	 * @see javax.swing.JComponent#paintComponent(Graphics)
	 */
	public void paintComponent( Graphics g) {
		Graphics2D g2 = (Graphics2D)g;

		setDoubleBuffered( false);

		Rectangle r = _affineTransform.createTransformedShape( new Rectangle( getLabel().getPreferredSize())).getBounds();
		g2.translate( -r.x, -r.y);
		g2.transform( _affineTransform);

		getLabel().setSize( getLabel().getPreferredSize());
		getLabel().paintComponent( g);
	}

	public void updateUI() {
		super.updateUI();
		getLabel().updateUI();
	}
	
	public Font getFont() { return getLabel().getFont(); }
	public void setFont( Font f) { getLabel().setFont( f); revalidate(); repaint(); }
	public Color getForeground() { return getLabel().getForeground(); }
	public void setForeground( Color c) { getLabel().setForeground( c); repaint(); }

	/** only to be used as encapsulated label. */
	protected class LocalJLabel extends JLabel {
		public void paintComponent( Graphics g) {
			super.paintComponent( g);
		}
	}

	public String getText() {
		return getLabel().getText();
	}

	public void setText( String text) {
		getLabel().setText( text);
		revalidate();
		repaint();
	}

	public Icon getIcon() {
		return getLabel().getIcon();
	}

	public void setIcon( Icon icon) {
		getLabel().setIcon( icon);
		revalidate();
		repaint();
	}

}
