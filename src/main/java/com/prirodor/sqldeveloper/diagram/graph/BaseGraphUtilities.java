/*
 * Static helpers that measure the model-space box covering a set of cells and zoom a BaseGraph so
 * that box fills its viewport, less a margin, centered through zoomModelLocation.
 */
package com.prirodor.sqldeveloper.diagram.graph;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JViewport;

import org.jgraph.graph.Edge;
import org.jgraph.graph.GraphCell;
import org.jgraph.graph.GraphConstants;

/**
 * Class BaseGraphUtilities.
 */
public class BaseGraphUtilities
{
	public static final Insets DEFAULT_ZOOM_MARGIN = new Insets(20, 20, 20, 20);
	private static final Insets EMPTY_MARGIN = new Insets(0, 0, 0, 0);

	/**
	 * Constructor.
	 */
	private BaseGraphUtilities()
	{
	}

	/**
	 * Merges vertex bounds and stored edge points into one box truncated to ints; entries that are
	 * not GraphCell are ignored, and when none are counted a zero rectangle is returned.
	 */
	public static Rectangle getCellBounds(Object[] cells)
	{
		boolean hasCells = false;
		int minX = Integer.MAX_VALUE;
		int minY = Integer.MAX_VALUE;
		int maxX = Integer.MIN_VALUE;
		int maxY = Integer.MIN_VALUE;

		for (int i = 0; i < cells.length; i++)
		{
			Object cell = cells[i];

			if (cell instanceof GraphCell)
			{
				if (cell instanceof Edge)
				{
					Edge edge = (Edge)cell;
					Map<?, ?> attributes = edge.getAttributes();
					List<Object> points = GraphConstants.getPoints(attributes);
					if (points == null)
					{
						continue; // an edge without stored points lies between its cells
					}
					Iterator<Object> itPoints = points.iterator();
					while (itPoints.hasNext())
					{
						Point2D point = (Point2D)itPoints.next();
						minX = Math.min(minX, (int)point.getX());
						minY = Math.min(minY, (int)point.getY());
						maxX = Math.max(maxX, (int)point.getX());
						maxY = Math.max(maxY, (int)point.getY());
					}
				}
				else
				{
					GraphCell graphCell = (GraphCell)cell;
					Map attributes = graphCell.getAttributes();
					Rectangle2D bounds = GraphConstants.getBounds(attributes);
					minX = Math.min(minX, (int)bounds.getMinX());
					minY = Math.min(minY, (int)bounds.getMinY());
					maxX = Math.max(maxX, (int)bounds.getMaxX());
					maxY = Math.max(maxY, (int)bounds.getMaxY());
				}

				hasCells = true;
			}
		}

		// Width and height add 1, so a single point gives a 1x1 rectangle instead of an empty one.
		return (hasCells) ?
			new Rectangle(minX, minY, maxX - minX + 1, maxY - minY + 1) :
			new Rectangle(0, 0, 0, 0);
	}

	/**
	 * Zoom to visible cell bounds.
	 */
	public static void zoomCells(BaseGraph graph, Object[] cells, Insets margin)
	{
		// compute visible bounds
		Rectangle bounds = getCellBounds(cells);
		// A zero-size box or a graph outside a viewport leaves the scale unchanged.
		if (bounds.width > 0 && bounds.height > 0 &&
			graph.getParent() instanceof JViewport)
		{
			Dimension viewExtent=
				((JViewport)graph.getParent()).getExtentSize();

			// use empty margin if null
			if (margin == null)
			{
				margin = EMPTY_MARGIN;
			}

			// The smaller of the two fit ratios is used so both axes fit; for example extent
			// 800x600, margin 20 on every side and bounds 380x140 give 760/380 = 2 and 560/140 =
			// 4, so the scale is 2.
			double xFactor = (viewExtent.getWidth() - margin.left - margin.right) / bounds.getWidth();
			double yFactor = (viewExtent.getHeight() - margin.top - margin.bottom) / bounds.getHeight();
			double scale = Math.min(xFactor, yFactor);

			Point2D point = new Point2D.Double(
				bounds.getX() + bounds.getWidth() / 2, bounds.getY() + bounds.getHeight() / 2);
			// The box center in model coordinates becomes the viewport center at the new scale.
			graph.zoomModelLocation(point, scale);
		}
	}
}
