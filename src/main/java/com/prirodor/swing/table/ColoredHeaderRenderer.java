/*
 * Renders a JTable header cell as centered, opaque text with the look-and-feel header cell border,
 * taking foreground and font from the table's header and a background from
 * GraphicsUtilities.getBlendedColor applied to the header background and the color given at
 * construction.
 */
package com.prirodor.swing.table;

import com.prirodor.util.GraphicsUtilities;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

public class ColoredHeaderRenderer extends DefaultTableCellRenderer
{
	private Color _Color;

	public ColoredHeaderRenderer(Color color)
	{
		_Color = color;
	}

	public Component getTableCellRendererComponent(JTable table,
			Object value, boolean isSelected, boolean hasFocus, int row,
			int column)
	{
		Component component;
		component = super.getTableCellRendererComponent(table, value,
				isSelected, hasFocus, row, column);

		// The styling below only works on this label, so a different component from super is
		// logged and returned unstyled.
		if (component != this)
		{
			System.err
					.println("warning: getTableCellRendererComponent() does not equal "
							+ this.getClass().getName());
			return component;
		}
		// Without a table or header, colors and font stay as super set them.
		if (table != null)
		{
			JTableHeader header = table.getTableHeader();
			if (header != null)
			{
				this.setForeground(header.getForeground());
				this.setBackground(GraphicsUtilities.getBlendedColor(header.getBackground(), _Color));
				this.setFont(header.getFont());
			}
		}

		// A null value shows as an empty cell rather than "null".
		this.setText((value == null) ? "" : value.toString());

		this.setBorder(UIManager.getBorder("TableHeader.cellBorder"));
		this.setOpaque(true);
		this.setHorizontalAlignment(SwingConstants.CENTER);
		return this;
	}
}
