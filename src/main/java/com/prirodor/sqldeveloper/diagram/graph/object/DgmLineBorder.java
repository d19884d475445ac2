package com.prirodor.sqldeveloper.diagram.graph.object;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.Border;

import org.jgraph.graph.GraphCell;
import org.jgraph.graph.GraphConstants;

/**
 * Swing compatible border which paints a simple rectangular line based on a GraphCell's foreground color.
 * 
 */
public class DgmLineBorder implements Border {
	private static final Insets EMPTY_INSETS = new Insets(1, 1, 1, 1);

	private final GraphCell _graphCell;
	
	/**
	 * Create a line border painted with the foreground color of the graph cell.
	 * @param cell
	 */
	public DgmLineBorder(GraphCell cell) {
		_graphCell = cell;
	}

	public Insets getBorderInsets(Component c) {
		return EMPTY_INSETS;
	}

	public boolean isBorderOpaque() {
		return true;
	}

	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		Color _oldColor = g.getColor();
		g.setColor(GraphConstants.getForeground(_graphCell.getAttributes()));
		g.drawRect(x, y, width-1, height-1);
		g.setColor(_oldColor);
	}
}
