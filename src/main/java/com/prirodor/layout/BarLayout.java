package com.prirodor.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.awt.Rectangle;

/**
 * A BarLayout object lays out it's components within it's parent container as a row or a column.
 *
 */
public class BarLayout implements LayoutManager2
{
	/**
	 * A row based layout manager. Components are laid out left-to-right.
	 */
	public static final int HORIZONTAL = 0;
	/**
	 * A column based layout manager.  Components are laid out top-to-bottom.
	 */
	public static final int VERTICAL = 1;
	/**
	 * Components are aligned on the horizontal's left side.
	 */
	public static final int LEFT = 2;
	/**
	 * Components are aligned on the horizontal's center.
	 */
	public static final int CENTER = 0;
	/**
	 * Components are aligned on the horizontal's right side.
	 */
	public static final int RIGHT = 4;
	/**
	 * Components are aligned on the vertical's top side.
	 */
	public static final int TOP = 1;
	/**
	 * Components are aligned on the vertical's bottom side.
	 */
	public static final int BOTTOM = 3;
	/**
	 * Components that are aligned FILL will automatically be enlarged or shrunk to fit the
	 * area available.
	 */
	public static final int FILL = -1;
	/**
	 * Components that are aligned UNIQUE are all given the size of the largest component.
	 */
	public static final int UNIQUE = -2;
	protected static final int DEFAULT_ORIENTATION = HORIZONTAL;
	protected static final int DEFAULT_HALIGNMENT = LEFT;
	protected static final int DEFAULT_VALIGNMENT = TOP;
	protected static final int DEFAULT_GAP = 8;
	protected int _orientation;
	protected int _horizontalAlignment;
	protected int _verticalAlignment;
	protected int _gap;


	/**
	 * Create a new BarLayout object
	 *
	 */
	public BarLayout()
	{
		this(DEFAULT_ORIENTATION, DEFAULT_HALIGNMENT, DEFAULT_VALIGNMENT, DEFAULT_GAP);
	}


	/**
	 * Create a new BarLayout object
	 *
	 * @param orientation The primary alignment of this layout.
	 */
	public BarLayout(int orientation)
	{
		this(orientation, DEFAULT_HALIGNMENT, DEFAULT_VALIGNMENT, DEFAULT_GAP);
	}


	/**
	 * Create a new BarLayout object
	 *
	 * @param orientation The primary alignment of this layout.
	 * @param horizontalAlignment The horizontal alignment for components in this layout.
	 * @param verticalAlignment The vertical alignment for components in this layout.
	 */
	public BarLayout(int orientation, int horizontalAlignment, int verticalAlignment)
	{
		this(orientation, horizontalAlignment, verticalAlignment, DEFAULT_GAP);
	}


	/**
	 * Create a new BarLayout object
	 *
	 * @param orientation The primary alignment of this layout.
	 * @param horizontalAlignment The horizontal alignment for components in this layout.
	 * @param verticalAlignment The vertical alignment for components in this layout.
	 * @param gap The spacing between components in this layout.
	 */
	public BarLayout(int orientation, int horizontalAlignment, int verticalAlignment, int gap)
	{
		_orientation = orientation;
		_horizontalAlignment = horizontalAlignment;
		_verticalAlignment = verticalAlignment;
		_gap = gap;
	}

	/**
	 * Get the primary alignment of this layout.
	 *
	 * @return The primary alignment of this layout.
	 */
	public int getOrientation()
	{
		return _orientation;
	}


	/**
	 * Set the primary alignment of this layout.
	 *
	 * @param orientation The primary alignment of this layout.
	 */
	public void setOrientation(int orientation)
	{
		_orientation = orientation;
	}


	/**
	 * Get the horizontal alignment of this layout.
	 *
	 * @return The horizontal alignment of this layout.
	 */
	public int getHorizontalAlignment()
	{
		return _horizontalAlignment;
	}


	/**
	 * Set the horizontal alignment of this layout.
	 *
	 * @param horizontalAlignment The horizontal alignment of this layout.
	 */
	public void setHorizontalAlignment(int horizontalAlignment)
	{
		_horizontalAlignment = horizontalAlignment;
	}


	/**
	 * Get the vertical alignment of this layout.
	 *
	 * @return The vertical alignment of this layout.
	 */
	public int getVerticalAlignment()
	{
		return _verticalAlignment;
	}


	/**
	 * Set the vertical alignment of this layout.
	 *
	 * @param verticalAlignment The vertical alignment of this layout.
	 */
	public void setVerticalAlignment(int verticalAlignment)
	{
		_verticalAlignment = verticalAlignment;
	}


	/**
	 * Get the gap between each component in this layout.
	 *
	 * @return The gap between each component in this layout.
	 */
	public int getGap()
	{
		return _gap;
	}


	/**
	 * Set the gap between each component in this layout.
	 *
	 * @param gap The gap between each component in this layout.
	 */
	public void setGap(int gap)
	{
		_gap = gap;
	}

	/**
	 * String representation of this BarLayout.
	 *
	 * @return String representation of this BarLayout.
	 */
	public String toString()
	{
		String orientation = "";
		String hAlignment = "";
		String vAlignment = "";
		if(_orientation == HORIZONTAL)
		{
			orientation = "horizontal";
		}
		else
		{
			orientation = "vertical";
		}
		switch(_horizontalAlignment)
		{
		case CENTER:
			hAlignment = ",hAlignment=center";
			break;
		case LEFT:
			hAlignment = ",hAlignment=left";
			break;
		case RIGHT:
			hAlignment = ",hAlignment=right";
			break;
		}
		switch(_verticalAlignment)
		{
		case CENTER:
			vAlignment = ",vAlignment=center";
			break;
		case TOP:
			vAlignment = ",vAlignment=top";
			break;
		case BOTTOM:
			vAlignment = ",vAlignment=bottom";
			break;
		}
		return getClass().getName() + "[orientation=" + orientation + hAlignment + vAlignment + ",gap=" + _gap + "]";
	}

	/**
	 * This method does nothing.
	 *
	 * @param component
	 */
	public void removeLayoutComponent(Component component)
	{
	}

	/**
	 * This layout manager does not have a minimum size.
	 *
	 * @param container
	 * @return Therefore, this method returns the preferred size.
	 */
	public Dimension minimumLayoutSize(Container container)
	{
		return preferredLayoutSize(container);
	}

	/**
	 * Return the preferred size of this container.
	 *
	 * @param container
	 * @return Dimension object containing the preferred size of this container.
	 */
	public Dimension preferredLayoutSize(Container container)
	{
		Dimension dim = null;
		synchronized(container.getTreeLock())
		{
			dim = new Dimension(0, 0);
			int ncomponents = container.getComponentCount();
			int nvisible = 0;
			Component comp = null;
			Dimension d = null;
			for(int i = 0; i < ncomponents; i++)
			{
				comp = container.getComponent(i);
				if(comp.isVisible())
				{
					d = comp.getPreferredSize();
					if(_orientation == HORIZONTAL)
					{
						dim.height = Math.max(dim.height, d.height);
						if(nvisible > 0)
						{
							dim.width += _gap;
						}
						dim.width += d.width;
					}
					else
					{ // VERTICAL
						dim.width = Math.max(dim.width, d.width);
						if(nvisible > 0)
						{
							dim.height += _gap;
						}
						dim.height += d.height;
					}
					nvisible += 1;
				}
			}
			Insets insets = container.getInsets();
			dim.width += (insets.left + insets.right);
			dim.height += (insets.top + insets.bottom);
		}
		return dim;
	}

	/**
	 * Return the current size of this container.
	 *
	 * @param container
	 * @return Dimension object containing the current size of this container.
	 */
	public Dimension maximumLayoutSize(Container container)
	{
		return container.getSize();
	}

	/**
	 * Synchronize on container.getTreeLock and then delegate to the other
	 * layoutContainer method with the start position, required layout size,
	 * and display area.
	 *
	 * @param container
	 */
	public void layoutContainer(Container container)
	{
		synchronized(container.getTreeLock())
		{
			Insets insets = container.getInsets();
			Dimension size = container.getSize();
			Rectangle displayArea = new Rectangle(
					insets.left,
					insets.top,
					size.width - insets.left - insets.right,
					size.height - insets.top - insets.bottom
				);

			Dimension layoutSize = new Dimension(0, 0);
			int ncomponents = container.getComponentCount();
			int nvisible = 0;
			Component comp = null;
			Dimension d = null;
			for(int i = 0; i < ncomponents; i++)
			{
				comp = container.getComponent(i);
				if(comp.isVisible())
				{
					d = comp.getPreferredSize();
					if(_orientation == HORIZONTAL)
					{
						layoutSize.width += d.width;
						layoutSize.height = Math.max(layoutSize.height, d.height);
						if(nvisible > 0)
						{
							layoutSize.width += _gap;
						}
					}
					else
					{ // VERTICAL
						layoutSize.width = Math.max(layoutSize.width, d.width);
						layoutSize.height += d.height;
						if(nvisible > 0)
						{
							layoutSize.height += _gap;
						}
					}
					nvisible += 1;
				}
			}
			int x = displayArea.x;
			int y = displayArea.y;
			switch(_horizontalAlignment)
			{
			case CENTER:
				if(_orientation == HORIZONTAL)
				{
					x += (displayArea.width - layoutSize.width) / 2;
				}
				else
				{
					x += displayArea.width / 2;
				}
				break;
			case RIGHT:
				if(_orientation == HORIZONTAL)
				{
					x += displayArea.width - layoutSize.width;
				}
				else
				{
					x += displayArea.width;
				}
				break;
			}
			switch(_verticalAlignment)
			{
			case CENTER:
				if(_orientation == HORIZONTAL)
				{
					y += displayArea.height / 2;
				}
				else
				{
					y += (displayArea.height - layoutSize.height) / 2;
				}
				break;
			case BOTTOM:
				if(_orientation == HORIZONTAL)
				{
					y += displayArea.height;
				}
				else
				{
					y += displayArea.height - layoutSize.height;
				}
				break;
			}
			layoutContainer(container, x, y, layoutSize, displayArea);
		}
	}

	private void layoutContainer(Container container, int x, int y, Dimension layoutSize, Rectangle displayArea)
	{
		int ncomponents = container.getComponentCount();
		Component comp = null;
		Dimension d = null;
		int nvisible = 0;
		for(int i = 0; i < ncomponents; i++)
		{
			comp = container.getComponent(i);
			if(comp.isVisible())
			{
				d = comp.getPreferredSize();
				if(_orientation == HORIZONTAL)
				{
					if(_verticalAlignment == FILL)
					{
						d.height = displayArea.height;
					}
					else if(_verticalAlignment == UNIQUE)
					{
						d.height = layoutSize.height;
					}
				}
				else
				{ // VERTICAL
					if(_horizontalAlignment == FILL)
					{
						d.width = displayArea.width;
					}
					else if(_horizontalAlignment == UNIQUE)
					{
						d.width = layoutSize.width;
					}
				}
				int dx = x;
				int dy = y;
				if(_orientation == HORIZONTAL)
				{
					switch(_verticalAlignment)
					{
					case CENTER:
						dy -= d.height / 2;
						break;
					case BOTTOM:
						dy -= d.height;
						break;
					}
				}
				else
				{ // VERTICAL
					switch(_horizontalAlignment)
					{
					case CENTER:
						dx -= d.width / 2;
						break;
					case RIGHT:
						dx -= d.width;
						break;
					}
				}
				comp.setBounds(dx, dy, d.width, d.height);
				if(_orientation == HORIZONTAL)
				{
					x += d.width + _gap;
				}
				else
				{ // VERTICAL
					y += d.height + _gap;
				}
				nvisible += 1;
			}
		}
	}

	/**
	 * This method does nothing.
	 *
	 * @param name
	 * @param component
	 */
	public void addLayoutComponent(String name, Component component)
	{
	}

	/**
	 * This method does nothing.
	 *
	 * @param component
	 * @param constraint
	 */
	public void addLayoutComponent(Component component, Object constraint)
	{
	}

	/**
	 * Return the layout's alignment along the y axis.
	 *
	 * @param target
	 * @return The layout's alignment along the y axis.
	 */
	public float getLayoutAlignmentY(Container target)
	{
		return Component.CENTER_ALIGNMENT;
	}

	/**
	 * Return the layout's alignment along the x axis.
	 *
	 * @param target
	 * @return The layout's alignment along the x axis.
	 */
	public float getLayoutAlignmentX(Container target)
	{
		return Component.CENTER_ALIGNMENT;
	}

	/**
	 * If the layout caches information from the target container, this method
	 * will tell the layout to invalidate the cached information.
	 *
	 * @param target
	 */
	public void invalidateLayout(Container target)
	{
	}

} //BarLayout
