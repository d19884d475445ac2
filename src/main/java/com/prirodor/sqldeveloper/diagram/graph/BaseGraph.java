package com.prirodor.sqldeveloper.diagram.graph;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;

import org.jgraph.JGraph;
import org.jgraph.graph.GraphCell;
import org.jgraph.graph.GraphLayoutCache;
import org.jgraph.graph.GraphModel;

/**
 * Class BaseGraph.
 */
public class BaseGraph extends JGraph
{
	// scroll rectangle
	private Rectangle _scrollRectangle;

	public BaseGraph(GraphModel model)
	{
		this(model, null);
	}

	public BaseGraph(GraphModel model, GraphLayoutCache layoutCache)
	{
		super(model, layoutCache);

		setPortsVisible(false);
		setConnectable(false);
		setDisconnectable(false);
		setBendable(true);
		setEditable(true);
		setGridEnabled(true);
		setGridSize(10.0);
		setGridVisible(false);
		setGridColor(new Color(128, 128, 128));
		setTolerance(2);

		_scrollRectangle = null;
	}

	/**
	 * Set the graph scale.
	 */
	public void setScale(double scale)
	{
		if (scale != getScale())
		{
			if (getParent() instanceof JViewport)
			{
				// save viewport location of same point
				final JViewport viewport = (JViewport)getParent();
				Rectangle viewRect = viewport.getViewRect();
				double oldScale = getScale();
				Point2D point = new Point2D.Double(
					viewRect.getCenterX() / oldScale, viewRect.getCenterY() / oldScale);

				_scrollRectangle = new Rectangle(
					(int)(point.getX() * scale - viewRect.getWidth() / 2),
					(int)(point.getY() * scale - viewRect.getHeight() / 2),
					viewRect.width,
					viewRect.height);
			}
			else
			{
				_scrollRectangle = null;
			}
		}

		super.setScale(scale);
	}

	/**
	 * Zoom to the specified view location.
	 */
	public void zoomViewLocation(Point2D viewLocation, double scale)
	{
		double oldScale = getScale();
		Point2D modelLocation = new Point2D.Double(
			viewLocation.getX() / oldScale, viewLocation.getY() / oldScale);
		zoomModelLocation(modelLocation, scale);
	}

	/**
	 * Zoom so that the specified model location will be within the center of
	 * the viewport (if we can make it to that location, based on whether it's
	 * near the edge).
	 *
	 * @param modelLocation model location to center viewport
	 * @param scale		 new graph scale
	 */
	public void zoomModelLocation(Point2D modelLocation, double scale)
	{
		if (getParent() instanceof JViewport)
		{
			// compute new scroll rectangle based on view extent
			final Dimension viewExtent =
						((JViewport)getParent()).getExtentSize();
			final Rectangle rectangle = new Rectangle(
				(int)(modelLocation.getX() * scale) - viewExtent.width / 2,
				(int)(modelLocation.getY() * scale) - viewExtent.height / 2,
				viewExtent.width,
				viewExtent.height);

			// don't scroll until after repaint
			if (scale != getScale())
			{
				_scrollRectangle = rectangle;
			}
			else
			{
				scrollRectToVisible(rectangle);
			}

			// set scale
			super.setScale(scale);
		}
	}

	public void repaint()
	{
		if (_scrollRectangle == null)
		{
			super.repaint();
		}
		else
		{
			final Rectangle scrollRectangle = _scrollRectangle;
			_scrollRectangle = null;

			SwingUtilities.invokeLater(
				new Runnable()
				{
					public void run()
					{
						if (getParent() instanceof JViewport)
						{
							scrollRectToVisible(scrollRectangle);
						}

						// repaint
						BaseGraph.this.repaint();
					}
				}
			);
		}
	}

	public void paint(Graphics graphics)
	{
		// skip paint if scroll rectangle set
		if (_scrollRectangle == null)
		{
			super.paint(graphics);
		}
	}

	public void addNotify()
	{
		super.addNotify();

		// enable tooltips
		ToolTipManager.sharedInstance().registerComponent(this);
	}

	public void removeNotify()
	{
		super.removeNotify();

		// disable tooltips
		ToolTipManager.sharedInstance().unregisterComponent(this);
	}

	public void updateUI()
	{
		setUI(createBaseGraphUI());
		invalidate();
	}

	protected BaseGraphUI createBaseGraphUI()
	{
		return new BaseGraphUI();
	}

	public String getToolTipText(MouseEvent event)
	{
		if (event != null)
		{
			// Fetch Cell under Mousepointer
			Object cell = getFirstCellForLocation(event.getX(), event.getY());
			if (cell instanceof GraphCell)
			{
				return getToolTipText((GraphCell)cell);
			}
		}

		return super.getToolTipText(event);
	}

	public String getToolTipText(GraphCell graphCell)
	{
		String text = convertValueToString(graphCell);
		if (text != null && text.length() > 0)
		{
			return text;
		}
		return null;
	}

	protected void printBorder(Graphics graphics)
	{
		// disable border printing
	}
}
