/*
 * Draws a scaled-down picture of the whole diagram, with a blue frame around the part that the
 * scrolling viewport currently shows, and repaints whenever the graph model, the layout cache, a
 * graph property or the viewport changes. The constructor registers one inner listener with all
 * four sources. When the graph's model property changes, the listener moves its model registration
 * to the new model. Painting reads the layout cache's root views afresh each time, so the pane
 * keeps no copy of the diagram.
 */
package com.prirodor.sqldeveloper.diagram;

import com.prirodor.sqldeveloper.diagram.graph.DiagramGraph;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JViewport;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jgraph.JGraph;
import org.jgraph.event.GraphLayoutCacheEvent;
import org.jgraph.event.GraphLayoutCacheListener;
import org.jgraph.event.GraphModelEvent;
import org.jgraph.event.GraphModelListener;
import org.jgraph.graph.CellView;
import org.jgraph.graph.EdgeView;
import org.jgraph.graph.GraphConstants;
import org.jgraph.graph.GraphModel;
import org.jgraph.graph.VertexView;

/**
 * Overview of a diagram: the whole diagram and the part that the graph's viewport shows (framed)
 * scaled into the pane.
 */
public class DiagramOverviewPane extends JComponent {

	// --- Members.

	private static final int PAPER_MARGIN = 4;
	private static final Color VISIBLE_COLOR = new Color(0, 0, 255);

	private final DiagramGraph _diagramGraph;
	private final JViewport _viewport;
	/**
	 * Not final because the listener swaps it when the graph gets a new model; it must always be
	 * the model the listener is registered with, so that the listener can be removed from it
	 * again.
	 */
	private GraphModel _graphModel;

	private final Listener _listener = new Listener();

	public DiagramOverviewPane(final DiagramGraph diagramGraph, final JViewport viewport) {
		_diagramGraph = diagramGraph;
		_viewport = viewport;
		setOpaque(true);
		setBackground(new Color(160, 160, 160));

		_graphModel = _diagramGraph.getModel();
		_graphModel.addGraphModelListener(_listener);
		_diagramGraph.getGraphLayoutCache().addGraphLayoutCacheListener(_listener);
		_diagramGraph.addPropertyChangeListener(_listener);
		_viewport.addChangeListener(_listener);
	}

	protected void paintComponent(final Graphics g) {
		g.setColor(getBackground());
		g.fillRect(0, 0, getWidth(), getHeight());

		final CellView[] cellViews = _diagramGraph.getGraphLayoutCache().getRoots();
		final Rectangle2D graphBounds = getBounds(cellViews);
		// With no root views, or with views whose union has zero width or height, only the grey
		// background is painted and no viewport frame is drawn.
		if (graphBounds == null) {
			return;
		}
		// the part of the diagram shown by the viewport, in model coordinates
		final Rectangle viewRect = _viewport.getViewRect();
		final Rectangle2D visible = _diagramGraph.fromScreen(
				new Rectangle2D.Double(viewRect.x, viewRect.y, viewRect.width, viewRect.height));
		// Growing the bounds by the visible rectangle keeps the frame on the paper when the
		// viewport shows empty space beyond the cells.
		graphBounds.add(visible);

		final Insets insets = getInsets();
		final double width = getWidth() - insets.left - insets.right - 2 * PAPER_MARGIN;
		final double height = getHeight() - insets.top - insets.bottom - 2 * PAPER_MARGIN;
		if (width <= 0 || height <= 0) {
			return;
		}
		// One factor for both axes keeps the aspect ratio; e.g. 200x100 pixels of room and bounds
		// of 800x200 give min(0.25, 0.5) = 0.25, so the drawing is 200x50.
		final double scale = Math.min(width / graphBounds.getWidth(), height / graphBounds.getHeight());
		final int drawWidth = (int) Math.ceil(graphBounds.getWidth() * scale);
		final int drawHeight = (int) Math.ceil(graphBounds.getHeight() * scale);
		// Centres the drawing in the free room; in the example above the paper starts (100 - 50) /
		// 2 = 25 pixels below the top margin.
		final Rectangle paper = new Rectangle(insets.left + PAPER_MARGIN + ((int) width - drawWidth) / 2,
				insets.top + PAPER_MARGIN + ((int) height - drawHeight) / 2, drawWidth, drawHeight);

		g.setColor(Color.WHITE);
		g.fillRect(paper.x - PAPER_MARGIN, paper.y - PAPER_MARGIN, paper.width + 2 * PAPER_MARGIN,
				paper.height + 2 * PAPER_MARGIN);
		g.setColor(Color.BLACK);
		g.drawRect(paper.x - PAPER_MARGIN, paper.y - PAPER_MARGIN, paper.width + 2 * PAPER_MARGIN,
				paper.height + 2 * PAPER_MARGIN);

		final Graphics2D g2 = (Graphics2D) g.create();
		try {
			// One pixel is added because drawRect covers width + 1 pixels, so the black border
			// drawn above stays inside the clip.
			g2.clipRect(paper.x - PAPER_MARGIN, paper.y - PAPER_MARGIN, paper.width + 2 * PAPER_MARGIN + 1,
					paper.height + 2 * PAPER_MARGIN + 1);
			// The three transforms map a model point x to paper.x + (x - graphBounds.x) * scale,
			// so the top-left corner of the bounds lands on the paper's corner.
			g2.translate(paper.x, paper.y);
			g2.scale(scale, scale);
			g2.translate(-graphBounds.getX(), -graphBounds.getY());

			for (int i = 0; i < cellViews.length; i++) {
				final CellView cellView = cellViews[i];
				if (cellView instanceof EdgeView) {
					final EdgeView edgeView = (EdgeView) cellView;
					final Color lineColor = GraphConstants.getLineColor(cellView.getAllAttributes());
					g2.setColor(lineColor != null ? lineColor : Color.BLACK);
					// Edges are drawn as straight segments between consecutive points; an edge
					// with fewer than two points draws nothing.
					for (int j = 1; j < edgeView.getPointCount(); j++) {
						g2.draw(new Line2D.Double(edgeView.getPoint(j - 1), edgeView.getPoint(j)));
					}
				} else if (cellView instanceof VertexView) {
					final Rectangle2D b = cellView.getBounds();
					final Color background = GraphConstants.getBackground(cellView.getAllAttributes());
					g2.setColor(background != null ? background : Color.WHITE);
					g2.fill(b);
					final Color foreground = GraphConstants.getForeground(cellView.getAllAttributes());
					g2.setColor(foreground != null ? foreground : Color.BLACK);
					g2.draw(b);
				}
			}

			g2.setColor(VISIBLE_COLOR);
			// Undoing the scale makes the frame's line one pane pixel wide at any zoom; the
			// coordinates are scaled by hand instead, which with the earlier translations still
			// places them at paper.x + (visible.x - graphBounds.x) * scale.
			g2.scale(1 / scale, 1 / scale);
			g2.drawRect((int) Math.round(visible.getX() * scale), (int) Math.round(visible.getY() * scale),
					(int) Math.round(visible.getWidth() * scale) - 1, (int) Math.round(visible.getHeight() * scale) - 1);
		} finally {
			g2.dispose();
		}
	}

	/**
	 * Returns the bounds of the given cell views, or null if there are none.
	 */
	private static Rectangle2D getBounds(final CellView[] cellViews) {
		Rectangle2D bounds = null;
		for (int i = 0; i < cellViews.length; i++) {
			final Rectangle2D b = cellViews[i].getBounds();
			if (b != null) {
				if (bounds == null) {
					// Cloned so that the union does not enlarge the cell view's own bounds
					// rectangle.
					bounds = (Rectangle2D) b.clone();
				} else {
					bounds.add(b);
				}
			}
		}
		return (bounds == null || bounds.getWidth() <= 0 || bounds.getHeight() <= 0) ? null : bounds;
	}

	/**
	 * Repaints the overview on every change of the diagram, its view or the viewport.
	 */
	private class Listener implements GraphModelListener, GraphLayoutCacheListener, PropertyChangeListener,
			ChangeListener {

		public void graphChanged(final GraphModelEvent event) {
			repaint();
		}

		public void graphLayoutCacheChanged(final GraphLayoutCacheEvent event) {
			repaint();
		}

		public void propertyChange(final PropertyChangeEvent event) {
			// Without this move, a new model's changes would not repaint the overview, and the old
			// model would keep this listener registered.
			if (JGraph.GRAPH_MODEL_PROPERTY.equals(event.getPropertyName())) {
				_graphModel.removeGraphModelListener(this);
				_graphModel = _diagramGraph.getModel();
				_graphModel.addGraphModelListener(this);
			}
			repaint();
		}

		public void stateChanged(final ChangeEvent event) {
			repaint();
		}
	}
}
