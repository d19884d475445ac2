/*
 * Draws a sheet outline in the border color with a translucent black shadow band along the right
 * and bottom edges, sized by the shadow width. The insets match that drawing: 1 pixel on top and
 * left, and shadow + 1 on bottom and right. The two-argument getBorderInsets copies the same
 * values into the caller's object.
 */
package com.prirodor.swing.border;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

/**
 * A PaperBorder Sets paper paper which comes relatively close to paper that
 * is used to print documents, like letters or invoices.
 * However the paper is only drawn if the given rectangle is big enough.
 */
public class PaperBorder extends AbstractBorder
{
	private Color _borderColor;
	private int   _shadowSize;

	/**
	 * Create a PaperBorder in Black with a shadow size of 8px
	 */
	public PaperBorder()
	{
		this(Color.black, 8);
	}

	/**
	 * Create a PaperBorder with a given border color and an shadow size given in pixels.
	 * The size of the shadow determines how much thicker the paper is compared to a regular border.
	 * Using larger values emphasises the shadow.
	 *
	 * @param borderColor the border color
	 * @param shadowSize  the size of the shadow in pixels
	 */
	public PaperBorder(Color borderColor, int shadowSize)
	{
		_borderColor = borderColor;
		_shadowSize = shadowSize;
	}

	/**
	 * @implements javax.swing.border.Border
	 */
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
	{
		// An area too small for the shadow draws nothing; with the default shadow of 8, width and
		// height must both exceed 10.
		if(width > _shadowSize + 2 && height > _shadowSize + 2)
		{
			Color oldColor = g.getColor();
			// Translating lets the drawing below use 0-based coordinates; the translation is
			// undone before the method returns.
			g.translate(x, y);

			g.setColor(_borderColor);
			// The outline stops short of the shadow; with width 100 and shadow 8 it spans x 0
			// through 91, and the band then fills x 92 through 99 in black at alpha 80.
			g.drawRect(0, 0, width - _shadowSize - 1, height - _shadowSize - 1);

			// draw paper shadow
			g.setColor(new Color(0, 0, 0, 80));

			// right edge
			g.fillRect(width - _shadowSize, _shadowSize, _shadowSize, height - _shadowSize);

			// bottom edge
			g.fillRect(_shadowSize, height - _shadowSize, width - _shadowSize * 2, _shadowSize);

			// restore
			g.translate(-x, -y);
			g.setColor(oldColor);
		}
	}

	/**
	 * @implements javax.swing.border.Border
	 */
	public Insets getBorderInsets(Component c)
	{
		// Insets take top, left, bottom, right in that order, so the shadow room goes on the
		// bottom and right; e.g. shadow 8 gives (1, 1, 9, 9).
		return new Insets(1, 1, _shadowSize + 1,  _shadowSize + 1);
	}

	/**
	 * @param c the component for which this border insets value applies
	 */
	public Insets getBorderInsets(Component c, Insets insets)
	{
		Insets rc = getBorderInsets(c);
		insets.left = rc.left;
		insets.top = rc.top;
		insets.right = rc.right;
		insets.bottom = rc.bottom;
		return insets;
	}

	/**
	 * A PaperBorder is not opaque.
	 *
	 * @return false
	 */
	public boolean isBorderOpaque()
	{
		return false;
	}
}
