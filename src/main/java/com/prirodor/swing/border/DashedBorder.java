/*
 * Draws a dashed rectangle in a fixed color around a component, with an inset of 1 on every side
 * and no opaque fill. The factory methods hand out shared black and gray instances.
 */
package com.prirodor.swing.border;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;
import javax.swing.plaf.basic.BasicGraphicsUtils;

public class DashedBorder extends AbstractBorder
{
	/**
	 * Each is created on first request and then shared, so every later call returns the same
	 * instance.
	 */
	private static Border _blackDashedBorder = null;
	private static Border _grayDashedBorder = null;

	public static Border createBlackDashedBorder()
	{
		if(_blackDashedBorder == null)
		{
			_blackDashedBorder = new DashedBorder(Color.black);
		}
		return _blackDashedBorder;
	}

	public static Border createGrayDashedBorder()
	{
		if(_grayDashedBorder == null)
		{
			_grayDashedBorder = new DashedBorder(Color.gray);
		}
		return _grayDashedBorder;
	}

	private Color _color;

	public DashedBorder(Color color)
	{
		this(color, false);
	}

	public DashedBorder(Color color, boolean lafDependent)
	{
		if(lafDependent)
		{
			// With lafDependent set, each channel is inverted; e.g. black becomes white and (200,
			// 50, 0) becomes (55, 205, 255). Alpha is not carried over.
			_color = new Color(255 - color.getRed(), 255 - color.getGreen(), 255 - color.getBlue());
		}
		else
		{
			_color = color;
		}
	}

	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
	{
		Color col = g.getColor();
		g.setColor(_color);
		// The previous color is restored so the caller's Graphics is left as it was.
		BasicGraphicsUtils.drawDashedRect(g, x, y, width, height);
		g.setColor(col);
	}

	public Insets getBorderInsets(Component c)
	{
		return new Insets(1, 1, 1, 1);
	}

	public Insets getBorderInsets(Component c, Insets insets)
	{
		insets.left = insets.top = insets.right = insets.bottom = 1;
		return insets;
	}
	
	public boolean isBorderOpaque()
	{
		return false;
	}
}
