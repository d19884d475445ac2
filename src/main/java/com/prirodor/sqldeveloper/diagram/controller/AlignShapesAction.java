/*
 * Aligns every selected diagram cell against the combined bounding box of the whole selection.
 * actionPerformed reads the selection and asks the graph for the union of its bounds. It passes a
 * clone of each cell's bounds, together with that union, to the subclass hook align. All the new
 * bounds are then applied in one layout-cache edit. Each nested subclass supplies a label, an icon
 * and one align rule that moves a shape along one axis, keeping its size and its other coordinate;
 * an empty selection only beeps.
 */
package com.prirodor.sqldeveloper.diagram.controller;

import com.prirodor.sqldeveloper.diagram.DiagramIconFactory;
import com.prirodor.sqldeveloper.diagram.DiagramResources;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.geom.Rectangle2D;
import java.util.Hashtable;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Icon;

import org.jgraph.JGraph;
import org.jgraph.graph.CellView;
import org.jgraph.graph.GraphConstants;
import org.jgraph.graph.GraphLayoutCache;

public abstract class AlignShapesAction extends AbstractAction {
	private final JGraph _graph;
	
	protected AlignShapesAction(JGraph graph, String name, Icon smallIcon) {
		super(name, smallIcon);
		// The name is also used as the tooltip text, so a toolbar button shows the same label as a
		// menu item.
		putValue(SHORT_DESCRIPTION, name);
		_graph = graph;
	}
	
	protected JGraph getGraph() { return _graph; }
	
	public void actionPerformed(ActionEvent e) {
		Object[] cells = getGraph().getSelectionCells();
		if (cells != null && cells.length > 0) {
			// The union is computed once, before any cell changes, so every cell is aligned to the
			// same target box.
			Rectangle2D bounds = _graph.getCellBounds(cells);
			GraphLayoutCache cache = _graph.getGraphLayoutCache();
			Map map = new Hashtable();
			for (int i = 0; i < cells.length; i++) {
				// Passing false looks up the existing view without asking the cache to create one.
				CellView view = cache.getMapping(cells[i], false);
				Rectangle2D newBounds = GraphConstants.getBounds(view.getAllAttributes());
				if (bounds != null && newBounds != null) {
					Hashtable attr = new Hashtable();
					// The stored rectangle is cloned so align works on a copy; only the edit below
					// changes the cell.
					GraphConstants.setBounds(attr, align((Rectangle2D) newBounds.clone(), bounds));
					// The map is keyed by the model cell, not by the view, because
					// GraphLayoutCache.edit takes cells mapped to attribute maps.
					map.put(view.getCell(), attr);
				}
			}
			// All moves are submitted in one edit call, so they form a single change; when no cell
			// produced bounds, no edit is made.
			if (!map.isEmpty()) cache.edit(map, null, null, null);
		} else Toolkit.getDefaultToolkit().beep();
	}
	
	/**
	 * Returns the new bounds for shape, where bounds is the union of the whole selection; the
	 * implementations here build a fresh rectangle and leave both arguments unchanged.
	 */
	protected abstract Rectangle2D align(Rectangle2D shape, Rectangle2D bounds);
	
	public static class Bottom extends AlignShapesAction {
		public Bottom(JGraph graph) {
			super(graph, DiagramResources.getInstance().getText("AlignShapesAction.Bottom.name"), DiagramIconFactory.getIcon("alignShapesBottom"));
		}
		
		protected Rectangle2D align(Rectangle2D shape, Rectangle2D bounds) {
			// Puts the shape's bottom edge on the box's bottom edge: box y 10 and height 100 with
			// shape height 30 give y = 10 + 100 - 30 = 80.
			return new Rectangle2D.Double(shape.getX(), bounds.getY() + bounds.getHeight() - shape.getHeight(), shape.getWidth(), shape.getHeight());
		}
	}
	
	public static class CenterHorizontal extends AlignShapesAction {
		public CenterHorizontal(JGraph graph) {
			super(graph, DiagramResources.getInstance().getText("AlignShapesAction.CenterHorizontal.name"), DiagramIconFactory.getIcon("alignShapesCenterHorizontal"));
		}
		
		protected Rectangle2D align(Rectangle2D shape, Rectangle2D bounds) {
			double dx = bounds.getWidth() / 2.;
			// Centres the shape on the box's vertical midline: box x 0 and width 200 with shape
			// width 50 give x = 0 + 100 - 25 = 75, and y stays unchanged.
			return new Rectangle2D.Double(bounds.getX() + dx - shape.getWidth() / 2., shape.getY(), shape.getWidth(), shape.getHeight());
		}
	}
	
	public static class CenterVertical extends AlignShapesAction {
		public CenterVertical(JGraph graph) {
			super(graph, DiagramResources.getInstance().getText("AlignShapesAction.CenterVertical.name"), DiagramIconFactory.getIcon("alignShapesCenterVertical"));
		}
		
		protected Rectangle2D align(Rectangle2D shape, Rectangle2D bounds) {
			double dy = bounds.getHeight() / 2.;
			// Centres the shape on the box's horizontal midline: box y 40 and height 60 with shape
			// height 20 give y = 40 + 30 - 10 = 60.
			return new Rectangle2D.Double(shape.getX(), bounds.getY() + dy - shape.getHeight() / 2., shape.getWidth(), shape.getHeight());
		}
	}
	
	public static class Left extends AlignShapesAction {
		public Left(JGraph graph) {
			super(graph, DiagramResources.getInstance().getText("AlignShapesAction.Left.name"), DiagramIconFactory.getIcon("alignShapesLeft"));
		}
		
		protected Rectangle2D align(Rectangle2D shape, Rectangle2D bounds) {
			// Only x changes, to the box's left edge; y and size stay as they are.
			return new Rectangle2D.Double(bounds.getX(), shape.getY(), shape.getWidth(), shape.getHeight());
		}
	}
	
	public static class Right extends AlignShapesAction {
		public Right(JGraph graph) {
			super(graph, DiagramResources.getInstance().getText("AlignShapesAction.Right.name"), DiagramIconFactory.getIcon("alignShapesRight"));
		}
		
		protected Rectangle2D align(Rectangle2D shape, Rectangle2D bounds) {
			// Puts the shape's right edge on the box's right edge: box x 20 and width 300 with
			// shape width 60 give x = 20 + 300 - 60 = 260.
			return new Rectangle2D.Double(bounds.getX() + bounds.getWidth() - shape.getWidth(), shape.getY(), shape.getWidth(), shape.getHeight());
		}
	}
	
	public static class Top extends AlignShapesAction {
		public Top(JGraph graph) {
			super(graph, DiagramResources.getInstance().getText("AlignShapesAction.Top.name"), DiagramIconFactory.getIcon("alignShapesTop"));
		}
		
		protected Rectangle2D align(Rectangle2D shape, Rectangle2D bounds) {
			// Only y changes, to the box's top edge; x and size stay as they are.
			return new Rectangle2D.Double(shape.getX(), bounds.getY(), shape.getWidth(), shape.getHeight());
		}
	}
}
