package com.prirodor.layout;

import java.awt.Insets;

/**
 * A FormConstraints object specifies the cell a component will be placed within a FormLayout.
 *
 */
public final class FormConstraints implements FormConstants
{
	/**
	 * Places the component in the next cell.
	 */
	public static final int NEXT = -1;
	private static final Insets EMPTY_INSETS = new Insets(0, 0, 0, 0);
	private int _x;
	private int _y;
	private int _w;
	private int _h;
	private int _ha;
	private int _va;
	private Insets _insets;

	/**
	 * Create a new FormConstraints object
	 *
	 */
	public FormConstraints()
	{
		this(0, 0, 1, 1);
	}

	/**
	 * Create a new FormConstraints object
	 *
	 * @param x The x column to place the component.
	 * @param y The y row to place the component.
	 * @param w The number of columns that the component spans.
	 * @param h The number of rows that the component spans.
	 */
	public FormConstraints (int x, int y, int w, int h)
	{
		this(x, y, w, h, DEFAULT, DEFAULT);
	}

	/**
	 * Create a new FormConstraints object
	 *
	 * @param x The x column to place the component.
	 * @param y The y row to place the component.
	 * @param w The number of columns that the component spans.
	 * @param h The number of rows that the component spans.
	 * @param ha The horizontal alignment of the component within it's spanning area.
	 * @param va The vertical alignment of the component within it's spanning area.
	 * @exception IllegalArgumentException
	 */
	public FormConstraints (int x, int y, int w, int h, int ha, int va) throws IllegalArgumentException
	{
		this(x, y, w, h, ha, va, EMPTY_INSETS);
	}

	FormConstraints(FormConstraints constraints)
	{
		this(constraints._x, constraints._y, constraints._w, constraints._h, constraints._ha, constraints._va, constraints._insets);
	}

	/**
	 * Create a new FormConstraints object
	 *
	 * @param x The x column to place the component.
	 * @param y The y row to place the component.
	 * @param w The number of columns that the component spans.
	 * @param h The number of rows that the component spans.
	 * @param ha The horizontal alignment of the component within it's spanning area.
	 * @param va The vertical alignment of the component within it's spanning area.
	 * @param insets The insets to apply to the component.
	 * @exception IllegalArgumentException
	 */
	public FormConstraints (int x, int y, int w, int h, int ha, int va, Insets insets) throws IllegalArgumentException
	{
		checkHorizontalAlignment(ha);
		checkVerticalAlignment(va);
		_x = x;
		_y = y;
		_w = w;
		_h = h;
		_ha = ha;
		_va = va;
		_insets = (insets == null) ? EMPTY_INSETS : insets;
	}

	/**
	 *  Get the x column to place the component. The default, 0, places the component in the first column.
	 *
	 * @return The x column that a component will be placed in.
	 */
	public int getX()
	{
		return _x;
	}

	/**
	 * Set the x column to place the component.
	 *
	 * @param x The first column to place the component within the cell.
	 */
	public void getX(int x)
	{
		_x = x;
	}

	/**
	 * Get the y row to place the component.
	 *
	 * @return The y row that a component will be placed in.
	 */
	public int getY()
	{
		return _y;
	}

	/**
	 * Set the y row to place the component.
	 *
	 * @param y The row to place the component within.
	 */
	public void setY(int y)
	{
		_y = y;
	}

	/**
	 * Get the number of columns that the component spans. The default, 1, means that all components will be only 1 column in width.
	 *
	 * @return The number of columns that the component spans.
	 */
	public int getWidth()
	{
		return _w;
	}

	/**
	 * Set the number of columns that the component spans.
	 *
	 * @param w The number of columns that the component spans.
	 */
	public void setWidth(int w)
	{
		_w = w;
	}

	/**
	 * Get the number of rows that the component spans.
	 *
	 * @return The number of rows that the component spans.
	 */
	public int getHeight()
	{
		return _h;
	}

	/**
	 * Set the number of rows that the component spans.
	 *
	 * @param h The number of rows that the component spans.
	 */
	public void setHeight(int h)
	{
		_h = h;
	}

	/**
	 * Get the insets to place around the component.
	 *
	 * @return The insets around the component for spanning areas.
	 */
	public Insets getInsets()
	{
		return _insets;
	}

	/**
	 * Set the insets for the component.
	 *
	 * @param insets The insets around the component for spanning areas.
	 */
	public void setInsets(Insets insets)
	{
		_insets = (insets == null) ? EMPTY_INSETS : insets;
	}

	/**
	 * Get the horizontal alignment of the component within it's spanning area.
	 *
	 * @return The horizontal alignment of the component within it's spanning area.
	 */
	public int getHorizontalAlignment()
	{
		return _ha;
	}

	/**
	 * Set the horizontal alignment of the component within it's spanning area.
	 *
	 * @param ha The horizontal alignment of the component within it's spanning area.
	 */
	public void setHorizontalAlignment(int ha) throws IllegalArgumentException
	{
		checkHorizontalAlignment(ha);
		_ha = ha;
	}

	/**
	 * Get the vertical alignment of the component within it's spanning area.
	 *
	 * @return The vertical alignment of the component within it's spanning area.
	 */
	public int getVerticalAlignment()
	{
		return _va;
	}

	/**
	 * Set the vertical alignment of the component within it's spanning area.
	 *
	 * @param va The vertical alignment of the component within it's spanning area.
	 */
	public void setVerticalAlignment(int va) throws IllegalArgumentException
	{
		checkVerticalAlignment(va);
		_va = va;
	}

	/**
	 * Set the x column to place the component.
	 * Note this method resets the width and height to 1.
	 *
	 * @param x The x column to place the component.
	 * @return This FormConstraints object.
	 */
	public FormConstraints x(int x)
	{
		_x = (x == NEXT) ? _x + _w : x;
		_w = 1;
		_h = 1;
		return this;
	}

	/**
	 * Set the y row to place the component.
	 * Note this method resets the width and height to 1.
	 *
	 * @param y The y row to place the component.
	 * @return This FormConstraints object.
	 */
	public FormConstraints y(int y)
	{
		_y = (y == NEXT) ? _y + _h : y;
		_w = 1;
		_h = 1;
		return this;
	}

	/**
	 * Set the amount of width that this component will span.
	 *
	 * @param w The width of the component in cells.
	 * @return This FormConstraints object.
	 */
	public FormConstraints w(int w)
	{
		_w = w;
		return this;
	}

	/**
	 * Set the amount of height that this component will span.
	 *
	 * @param h The height of the component in cells.
	 * @return This FormConstraints object.
	 */
	public FormConstraints h(int h)
	{
		_h = h;
		return this;
	}

	/**
	 * Set the x and y column to place the component.
	 * Note this method resets the width and height to 1.
	 *
	 * @param x The x column to place the component.
	 * @param y The y row to place the component.
	 * @return This FormConstraints object.
	 */
	public FormConstraints xy(int x, int y)
	{
		_x = (x == NEXT) ? _x + _w : x;
		_y = (y == NEXT) ? _y + _h : y;
		_w = 1;
		_h = 1;
		return this;
	}

	/**
	 * Set the x, y, width, and height of the component.
	 *
	 * @param x The x column to place the component.
	 * @param y The y row to place the component.
	 * @param w The width of the component.
	 * @param h The height of the component.
	 * @return This FormConstraints object.
	 */
	public FormConstraints xywh(int x, int y, int w, int h)
	{
		_x = (x == NEXT) ? _x + _w : x;
		_y = (y == NEXT) ? _y + _h : y;
		_w = w;
		_h = h;
		return this;
	}

	/**
	 * Set the horizontal and vertical alignment of the component within it's spanning area.
	 *
	 * @param horizontal The horizontal alignment of the component.
	 * @param vertical The vertical alignment of the component.
	 * @return This FormConstraints object.
	 */
	public FormConstraints alignment(int horizontal, int vertical)
	{
		setHorizontalAlignment(horizontal);
		setVerticalAlignment(vertical);
		return this;
	}

	/**
	 * Set the horizontal alignment of the component within it's spanning area.
	 *
	 * @param horizontal The horizontal alignment of the component.
	 * @return This FormConstraints object.
	 */
	public FormConstraints ha(int horizontal)
	{
		setHorizontalAlignment(horizontal);
		return this;
	}

	/**
	 * Set the vertical alignment of the component within it's spanning area.
	 *
	 * @param vertical The vertical alignment of the component.
	 * @return This FormConstraints object.
	 */
	public FormConstraints va(int vertical)
	{
		setVerticalAlignment(vertical);
		return this;
	}

	/**
	 * Set the insets around the component.
	 *
	 * @param insets The insets around the component for spanning areas.
	 * @return This FormConstraints object.
	 */
	public FormConstraints insets(Insets insets)
	{
		setInsets(insets);
		return this;
	}

	private void checkHorizontalAlignment(int ha) throws IllegalArgumentException
	{
		if((ha != DEFAULT) && (ha != CENTER) && (ha != LEFT) && (ha != RIGHT) && (ha != FILL))
		{
			throw new IllegalArgumentException("horizontal alignment must be DEFAULT, CENTER, LEFT, RIGHT or FILL");
		}
	}

	private void checkVerticalAlignment(int va) throws IllegalArgumentException
	{
		if((va != DEFAULT) && (va != CENTER) && (va != TOP) && (va != BOTTOM) && (va != FILL))
		{
			throw new IllegalArgumentException("vertical alignment must be DEFAULT, CENTER, TOP, BOTTOM or FILL");
		}
	}

	/**
	 * String representation of this FormConstraints.
	 *
	 * @return String representation of this FormConstraints.
	 */
	public String toString()
	{
		String ha = null;
		switch(_ha)
		{
		case DEFAULT:
			ha = "DEFAULT";
			break;
		case CENTER:
			ha = "CENTER";
			break;
		case LEFT:
			ha = "LEFT";
			break;
		case RIGHT:
			ha = "RIGHT";
			break;
		case FILL:
			ha = "FILL";
			break;
		default:
			ha = "unknown";
			break;
		}
		String va = null;
		switch(_va)
		{
		case DEFAULT:
			va = "DEFAULT";
			break;
		case CENTER:
			va = "CENTER";
			break;
		case TOP:
			va = "TOP";
			break;
		case BOTTOM:
			va = "BOTTOM";
			break;
		case FILL:
			va = "FILL";
			break;
		default:
			va = "unknown";
			break;
		}
		return getClass().getName() + "[x=" + _x + ",y=" + _y + ",width=" + _w + ",height=" +
			_h + ",horizontalAlignment=" + ha + ",verticalAlignment=" + va + ",insets=" +
			_insets + "]";
	}

} //FormConstraints
