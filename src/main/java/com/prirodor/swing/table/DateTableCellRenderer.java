package com.prirodor.swing.table;

import java.awt.Component;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Formats and renders a <code>java.util.Date</code> contained in a
 * <code>JTable</code> cell according to the <code>Locale</code> specified
 * in the given <code>DateFormat</code>.
 * 
 * @see DateFormat
 */
public class DateTableCellRenderer extends DefaultTableCellRenderer
{
	public static final int SHORT = DateFormat.SHORT;
	public static final int MEDIUM = DateFormat.MEDIUM;
	public static final int LONG = DateFormat.LONG;
	public static final int FULL = DateFormat.FULL;

	protected DateFormat dateFormat;

	/**
	 * Constructs the date table cell renderer object with a DateFormat that
	 * gives the formatted date string, such as "January 12, 1952".
	 * 
	 * @param style
	 *            constant for the style of the output date string. The
	 *            constants are defined in the DateTableCellRenderer class, and
	 *            include SHORT, MEDIUM, LONG, and FULL.
	 */
	public static DateTableCellRenderer getDateInstance(int style)
	{
		return new DateTableCellRenderer(DateFormat.getDateInstance(style));
	}

	/**
	 * Constructs the date table cell renderer object that formats a Date
	 * with the given date and time styles for the default Locale.
	 * 
	 * @param dateStyle
	 *            one of the formatting style constants defined in
	 *            DateTableCellRenderer for the date portion of the returned
	 *            format. Can be DateFormat.SHORT, DateFormat.MEDIUM,
	 *            DateFormat.LONG, or DateFormat.FULL.
	 * @param timeStyle
	 *            one of the formatting style constants defined in
	 *            DateTableCellRenderer for the time portion of the returned
	 *            format. Can be DateFormat.SHORT, DateFormat.MEDIUM,
	 *            DateFormat.LONG, or DateFormat.FULL.
	 */
	public static DateTableCellRenderer getDateTimeInstance(int dateStyle,
			int timeStyle)
	{
		return new DateTableCellRenderer(DateFormat.getDateTimeInstance(
				dateStyle, timeStyle));
	}

	/**
	 * Constructs the time table cell renderer object with a DateFormat that
	 * gives the formatted time string, such as "3:30:42pm".
	 * 
	 * @param style
	 *            constant for the style of the output date string. The
	 *            constants are defined in the DateTableCellRenderer class, and
	 *            include SHORT, MEDIUM, LONG, and FULL.
	 */
	public static DateTableCellRenderer getTimeInstance(int style)
	{
		return new DateTableCellRenderer(DateFormat.getTimeInstance(style));
	}

	/**
	 * Constructs the date table cell renderer object with the given
	 * DateFormat.
	 * 
	 * @param dateFormat
	 *            the format used to render Date values
	 */
	protected DateTableCellRenderer(DateFormat dateFormat)
	{
		this.dateFormat = dateFormat;
	}

	/**
	 * Configures the date table cell renderer with the date format specified
	 * with the static get instance operations.
	 */
	public Component getTableCellRendererComponent(JTable table,
			Object value, boolean isSelected, boolean hasFocus, int row,
			int column)
	{
		Component component = super.getTableCellRendererComponent(table, value,
				isSelected, hasFocus, row, column);

		if (component != this)
		{
			System.err
					.println("warning: getTableCellRendererComponent() does not equal "
							+ this.getClass().getName());
			return component;
		}

		if (value == null)
		{
			this.setText("");

		}
		else if (value instanceof Date)
		{
			this.setText(this.dateFormat.format((Date) value));
		}

		this.setHorizontalAlignment(SwingConstants.RIGHT);
		return this;
	}
}
