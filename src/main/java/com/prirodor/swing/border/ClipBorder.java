/*
 * Delegates painting to a wrapped border but narrows the clip to the strip along one chosen edge,
 * so only that side of the wrapped border appears. getBorderInsets reports only that side's inset,
 * and paintBorder uses the same insets to size the clip.
 */
package com.prirodor.swing.border;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Shape;

import javax.swing.SwingConstants;
import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;

/**
 * A ClipBorder wrappes an existing border. At paint a ClipBorder clips the rectangle where a
 * border is allowed to paint-in to one edge. This clipping operation is also reflected in the
 * ClipBorder's borderInsets.
 */
public class ClipBorder extends AbstractBorder implements SwingConstants
{
	private Border _border;
	private int _edge;

	public ClipBorder(Border border, int edge)
	{
		_border = border;
		_edge = edge;
	}

	public Insets getBorderInsets(Component c)
	{
		Insets borderInsets = _border.getBorderInsets(c);
		Insets insets = new Insets(0, 0, 0, 0);
		// An edge other than LEFT, RIGHT, TOP or BOTTOM leaves every inset at zero, and
		// paintBorder then adds no clip at all.
		switch(_edge)
		{
			case LEFT:
				insets.left = borderInsets.left;
				break;
			case RIGHT:
				insets.right = borderInsets.right;
				break;
			case TOP:
				insets.top = borderInsets.top;
				break;
			case BOTTOM:
				insets.bottom = borderInsets.bottom;
				break;
		}
		return insets;
	}

	public Insets getBorderInsets(Component c, Insets insets)
	{
		Insets rc = getBorderInsets(c);
		insets.left = rc.left;
		insets.top = rc.top;
		insets.right = rc.right;
		insets.bottom = rc.bottom;
		return insets;
	}

	public boolean isBorderOpaque()
	{
		return _border.isBorderOpaque();
	}

	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
	{
		Shape oldClip = g.getClip();
		Insets insets = getBorderInsets(c);
		switch(_edge)
		{
			case LEFT:
				g.clipRect(x, y, insets.left, height);
				break;
			case RIGHT:
				// The strip is as wide as the wrapped border's right inset; e.g. x 0, width 100
				// and right inset 3 clip to x 97 through 99.
				g.clipRect(x + width - insets.right, y, insets.right, height);
				break;
			case TOP:
				g.clipRect(x, y, width, insets.top);
				break;
			case BOTTOM:
				g.clipRect(x, y + height - insets.bottom, width, insets.bottom);
				break;
		}
		_border.paintBorder(c, g, x, y, width, height);
		// clipRect only narrows the clip on the caller's Graphics, so the old clip is put back for
		// whatever paints next.
		g.setClip(oldClip);
	}

	public Border getBorder()
	{
		return _border;
	}

	public void setBorder(Border val)
	{
		_border = val;
	}
}
