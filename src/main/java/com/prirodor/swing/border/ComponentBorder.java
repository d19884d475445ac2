/*
 * Paints a titled-style border in which a component's area takes the place of the title text.
 * getBorderInsets reserves room for the component's preferred height at the title position.
 * getComponentBounds places a rectangle of that size inside those insets by position and
 * justification. paintBorder shifts the wrapped border so its line runs behind that rectangle,
 * fills the rectangle with the host's background and then asks the component to repaint.
 */
package com.prirodor.swing.border;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * A ComponentBorder is a TitledBorder whose title replaced by an arbitrary component.
 */
public class ComponentBorder extends TitledBorder
{
	/**
	 * Only its preferred size and visibility are read here; the border never adds or lays out the
	 * component, it only requests a repaint.
	 */
	protected JComponent _component;

	public ComponentBorder(JComponent component)
	{
		this(null, component, LEFT, TOP);
	}

	public ComponentBorder(Border border)
	{
		this(border, null, LEFT, TOP);
	}

	public ComponentBorder(Border border, JComponent component)
	{
		this(border, component, LEFT, TOP);
	}

	public ComponentBorder(Border border, JComponent component, int titleJustification, int titlePosition)
	{
		// The title text is always null; the component's area stands in for it.
		super(border, null, titleJustification, titlePosition, null, null);
		if(border == null)
		{
			// super.getBorder() supplies the look and feel's default titled border when none was
			// passed, so a frame is still drawn.
			this.border = super.getBorder();
		}
		_component = component;
	}

	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
	{
		// Starts 2 pixels in from each side; the title position then moves its top or bottom so
		// the line passes through the component area.
		Rectangle borderRect = new Rectangle(x + 2, y + 2, width - 4, height - 4);
		Insets borderInsets = border == null ? new Insets(0, 0, 0, 0) : border.getBorderInsets(c);
		Insets insets = getBorderInsets(c);
		Rectangle compRect = getComponentBounds(new Rectangle(x, y, width, height), insets);


		// correct rectangle depending on title position
		switch(titlePosition)
		{
			case TOP:
			case DEFAULT_POSITION:
				// Centers the line on the top inset; e.g. top inset 24 and wrapped top inset 2
				// give dy = 12 - 2 - 2 = 8, so the line starts 10 pixels below y.
				int dy = insets.top / 2 - borderInsets.top - 2;
				borderRect.y += dy;
				borderRect.height -= dy;
				break;
			case ABOVE_TOP:
				int labelheight = (int)(compRect.getHeight() + .5d);
				borderRect.y += labelheight + 2;
				borderRect.height -= labelheight + 2;
				break;
			case BELOW_BOTTOM:
				labelheight = (int)(compRect.getHeight() + .5d);
				borderRect.height -= labelheight + 2;
				break;
			case BOTTOM:
				dy = insets.bottom / 2 - borderInsets.bottom - 2;
				borderRect.height -= dy;
				break;
		}

		// draw the border
		if(border != null)
		{
			border.paintBorder(c, g, borderRect.x, borderRect.y, borderRect.width, borderRect.height);
		}

		// Fill hole with color of real component background
		Color c2 = g.getColor();
		g.setColor(c.getBackground());
		// Adding .5 before truncating rounds each value to the nearest pixel; the fill erases the
		// part of the line lying under the component.
		g.fillRect((int)(compRect.getX() + .5d), (int)(compRect.getY() + .5d), (int)(compRect.getWidth() + .5d), (int)(compRect.getHeight() + .5d));
		g.setColor(c2);

		// paint the component once again
		if(_component != null)
		{
			// repaint only queues a repaint, so the component is drawn afterwards over the cleared
			// area.
			_component.repaint();
		}
	}

	/**
	 * Reinitializes the <code>insets</code>
	 * parameter with this Border's current Insets.
	 * @param c the component for which this border insets value applies
	 * @param insets the <code>Insets</code> object to be reinitialized
	 * @return the <code>insets</code> object
	 */
	public Insets getBorderInsets(Component c, Insets insets)
	{
		Insets borderInsets = border == null ? new Insets(0, 0, 0, 0) : border.getBorderInsets(c);

		insets.top = borderInsets.top + 4;
		insets.right = borderInsets.right + 4;
		insets.bottom = borderInsets.bottom + 4;
		insets.left = borderInsets.left + 4;

		// With no component, or no host to measure for, only the fixed 4-pixel padding around the
		// wrapped insets is returned.
		if(c == null || _component == null)
		{
			return insets;
		}

		int labelHeight = _component == null ? 0 : (int)(_component.getPreferredSize().getHeight() + .5d);

		switch(titlePosition)
		{
			case TOP:
			case DEFAULT_POSITION:
				// Grows the top inset only when the component is taller than the wrapped top
				// inset; e.g. wrapped top 2 and height 20 give 2 + 4 + (20 - 2) = 24.
				insets.top += Math.max(labelHeight, borderInsets.top) - borderInsets.top;
				break;
			case ABOVE_TOP:
			case BELOW_TOP:
				insets.top += labelHeight + 2;
				break;
			case ABOVE_BOTTOM:
				insets.bottom += labelHeight + 2;
				break;
			case BOTTOM:
				insets.bottom += Math.max(labelHeight, borderInsets.bottom) - borderInsets.bottom;
				break;
			case BELOW_BOTTOM:
				insets.bottom += labelHeight + 2;
				break;
			default:
				// DO NOTHING
		}

		return insets;
	}

	public JComponent getComponent()
	{
		return _component;
	}

	public void setComponent(JComponent val)
	{
		_component = val;
	}

	public Rectangle getComponentBounds(Rectangle bounds, Insets insets)
	{
		// A missing or hidden component gets a zero size, so the rectangle is empty and
		// paintBorder fills nothing.
		Dimension size = _component == null || !_component.isVisible() ?
												new Dimension(0, 0) : _component.getPreferredSize();

		Rectangle labelRect = new Rectangle(0, 0, (int)(size.getWidth() + .5d), (int)(size.getHeight() + .5d));
		// first the y coordinate
		switch(titlePosition)
		{
			case DEFAULT_POSITION:
			case TOP:
				// Centers the component in the top inset less 2 pixels at each end; e.g. top inset
				// 24 and height 20 give y = 2 + (24 - 4 - 20) / 2 = 2.
				labelRect.y = 2 + (insets.top - 2 - 2 - (int)(size.getHeight() + .5d)) / 2;
				break;
			case ABOVE_TOP:
				labelRect.y = 2;
				break;
			case BELOW_TOP:
				labelRect.y = insets.top - (int)(size.getHeight() + .5d) - 2;
				break;
			case BOTTOM:
				labelRect.y = ((int)bounds.getHeight()) - insets.bottom + 2 + (insets.bottom - 2 - 2 - (int)(size.getHeight() + .5d)) / 2;
				break;
			case ABOVE_BOTTOM:
				labelRect.y = ((int)bounds.getHeight()) - insets.bottom + 2;
				break;
			case BELOW_BOTTOM:
				labelRect.y = (int)bounds.getHeight() - (int)(size.getHeight() + .5d) - 2;
		}

		// then the x coordinate
		switch(titleJustification)
		{
			case LEFT:
			case DEFAULT_JUSTIFICATION:
				// LEFT places the component 5 pixels past the left inset; CENTER centers it on the
				// full bounds width and ignores the insets.
				labelRect.x = 5 + insets.left;
				break;
			case RIGHT:
				labelRect.x = ((int)bounds.getWidth()) - insets.right - 5 - (int)size.getWidth();
				break;
			case CENTER:
				labelRect.x = (((int)bounds.getWidth()) - (int)(size.getWidth() + .5d)) / 2;
				break;
		}

		labelRect.translate(bounds.x, bounds.y);
		return labelRect;
	}
}
