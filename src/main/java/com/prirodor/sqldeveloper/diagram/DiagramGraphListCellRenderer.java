/*
 * Renders entries of the diagram object list. Tables and views show their name with a small swatch
 * in the cell's background color. Reference and dependency edges show their name with an empty
 * icon of the same 16x16 size, so the text lines up. Any other value keeps the text and icon set
 * by DefaultListCellRenderer. One DataSetIcon instance is re-pointed at each cell's attributes
 * before it is returned, so it reflects the cell most recently configured.
 */
package com.prirodor.sqldeveloper.diagram;

import com.prirodor.sqldeveloper.diagram.graph.object.DgmDependencyEdge;
import com.prirodor.sqldeveloper.diagram.graph.object.DgmReferenceEdge;
import com.prirodor.sqldeveloper.diagram.graph.object.DgmTableCell;
import com.prirodor.sqldeveloper.diagram.graph.object.DgmViewCell;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JList;
import javax.swing.UIManager;

import org.jgraph.graph.AttributeMap;
import org.jgraph.graph.GraphConstants;

public class DiagramGraphListCellRenderer extends DefaultListCellRenderer {

	private static final Icon SPACER_ICON = new SpacerIcon();
	private final DataSetIcon _dataSetIcon;

	public DiagramGraphListCellRenderer() {
		_dataSetIcon = new DataSetIcon();
	}

	public Component getListCellRendererComponent(final JList list,
			final Object value, final int index, final boolean isSelected,
			final boolean cellHasFocus) {
		// The super call applies selection colors, font and default text; the branches below then
		// replace text and icon.
		super.getListCellRendererComponent(list, value, index, isSelected,
				cellHasFocus);

		if (value instanceof DgmTableCell) {
			final DgmTableCell d = (DgmTableCell) value;
			setText(d.getTable().getName());
			_dataSetIcon.updateAttributes(d.getAttributes());
			setIcon(_dataSetIcon);
		} else if (value instanceof DgmViewCell) {
			final DgmViewCell d = (DgmViewCell) value;
			setText(d.getView().getName());
			_dataSetIcon.updateAttributes(d.getAttributes());
			setIcon(_dataSetIcon);
		} else if (value instanceof DgmReferenceEdge) {
			setText(((DgmReferenceEdge) value).getReference().getName());
			setIcon(SPACER_ICON);
		} else if (value instanceof DgmDependencyEdge) {
			setText(((DgmDependencyEdge) value).getDependency().getName());
			setIcon(SPACER_ICON);
		}

		return this;
	}

	/**
	 * Stateful icon that paints nothing until updateAttributes supplies a map; it shares that map
	 * with the last rendered data set cell.
	 */
	private class DataSetIcon implements Icon {

		private AttributeMap _attributeMap = null;

		public DataSetIcon() {
		}

		public void updateAttributes(final AttributeMap attributeMap) {
			_attributeMap = attributeMap;
		}

		public int getIconWidth() {
			return 16;
		}

		public int getIconHeight() {
			return 16;
		}

		public void paintIcon(final Component c, final Graphics g, final int x,
				final int y) {
			if (_attributeMap != null) {

				final Graphics2D g2d = (Graphics2D) g;

				final int borderWidth = 2;
				final int borderGap = 1;

				// Worked layout: (x, y, 15, 15) shrinks to (x+1, y+1, 13, 13), and the two
				// outlines are drawn at 13x13 and 11x11. That leaves (x+3, y+3, 9, 9), widened to
				// 10x10 for the fill because draw covers width+1 pixels but fill covers width.
				final Rectangle bounds = new Rectangle(x, y, getIconWidth() - 1,
						getIconHeight() - 1);
				bounds.grow(-borderGap, -borderGap);

				g2d.setColor(UIManager.getColor("controlShadow"));
				for (int j = 0; j < borderWidth; j++) {
					g2d.draw(bounds);
					bounds.grow(-1, -1);
				}

				final Color fillColor = GraphConstants.getBackground(_attributeMap);

				// Without a background attribute only the grey frame is painted.
				if (fillColor != null) {
					g2d.setColor(fillColor);

					bounds.width += 1;
					bounds.height += 1;
					g2d.fill(bounds);
				}

			}
		}

	}

	private static class SpacerIcon implements Icon {

		public int getIconWidth() {
			return 16;
		}

		public int getIconHeight() {
			return 16;
		}

		public void paintIcon(final Component c, final Graphics g, final int x,
				final int y) {
		}

	}

}
