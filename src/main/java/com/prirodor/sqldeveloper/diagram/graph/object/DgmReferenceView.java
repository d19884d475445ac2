package com.prirodor.sqldeveloper.diagram.graph.object;

import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import org.jgraph.graph.CellView;
import org.jgraph.graph.CellViewRenderer;
import org.jgraph.graph.EdgeRenderer;
import org.jgraph.graph.EdgeView;

/**
 * View of references, which is capable of rendering the reference correctly if it is pointing to itself.
 * 
 * <p>
 * Self references are painted as a circle around the first point of the edge.
 */
public class DgmReferenceView extends EdgeView {
	private final EdgeRenderer _renderer;

	public DgmReferenceView(DgmReferenceEdge edge) {
		super(edge);

		_renderer = new SelfReferenceRenderer();
	}

	public DgmReferenceEdge getReferenceEdge() {
		return (DgmReferenceEdge) cell;
	}
	
	public CellViewRenderer getRenderer() {
		// Install the special renderer for self-references
		if (getSource() == getTarget() && getSource() != null)
			return _renderer;
		return super.getRenderer();
	}

	public void removePoint(int index) {
		// Forbid deletion of last visual handle
		if (getPointCount() <= 2)
			return;
		super.removePoint(index);
	}


	/**
	 * A renderer which renders an edge as an ellipse if the edge connects on
	 * itself.
	 */
	private static class SelfReferenceRenderer extends EdgeRenderer {

		public Rectangle2D getBounds(CellView view) {
			return super.getBounds(view);
		}

		public Rectangle2D getPaintBounds(EdgeView edge) {
			if (edge.getPointCount() > 1) {
				Point2D center = edge.getPoint(0);
				double radius = DgmReferenceEdge.SelfReferenceRouting.RADIUS;
				double x = center.getX() - radius;
				double y = center.getY() - radius;
				return new Rectangle2D.Double(x, y, radius*2 + 1, radius*2 + 1);
			} else {
				return super.getPaintBounds(edge);
			}
		}

		/**
		 * Replaces the line shape by a circle around the first point.
		 *
		 * @return the shape of the edge points
		 */
		protected Shape createShape() {
			Shape gcs = super.createShape(); // Shape of the edge points
			if (view.getPointCount() > 1) {
				Point2D center = view.getPoint(0);
				double radius = DgmReferenceEdge.SelfReferenceRouting.RADIUS;
				double x = center.getX() - radius;
				double y = center.getY() - radius;
				view.lineShape = new Ellipse2D.Double(x, y, radius*2, radius*2);
			}
			return gcs;
		}

	}
}
