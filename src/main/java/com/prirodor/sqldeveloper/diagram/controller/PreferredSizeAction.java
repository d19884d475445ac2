/*
 * Resizes the selected table, view and legend cells to the size their renderer prefers, keeping
 * each cell's current top-left corner. Each renderer computes the size from the cell and the
 * graph's Graphics. The new bounds for all cells are gathered in one map and applied with a single
 * layout-cache edit. Other selected cell types are ignored, and an empty selection only beeps.
 */
package com.prirodor.sqldeveloper.diagram.controller;

import com.prirodor.sqldeveloper.diagram.DiagramIconFactory;
import com.prirodor.sqldeveloper.diagram.DiagramResources;
import com.prirodor.sqldeveloper.diagram.graph.DiagramGraph;
import com.prirodor.sqldeveloper.diagram.graph.object.DgmLegendCell;
import com.prirodor.sqldeveloper.diagram.graph.object.DgmLegendRenderer;
import com.prirodor.sqldeveloper.diagram.graph.object.DgmTableCell;
import com.prirodor.sqldeveloper.diagram.graph.object.DgmTableRenderer;
import com.prirodor.sqldeveloper.diagram.graph.object.DgmViewCell;
import com.prirodor.sqldeveloper.diagram.graph.object.DgmViewRenderer;

import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractAction;

import org.jgraph.graph.AttributeMap;
import org.jgraph.graph.GraphConstants;

public class PreferredSizeAction extends AbstractAction {
	private final DiagramGraph _diagramGraph;
	
	public PreferredSizeAction(DiagramGraph diagramGraph) {
		super(DiagramResources.getInstance().getText("PreferredSizeAction.name"), DiagramIconFactory.getIcon("preferredSize"));
		putValue(SHORT_DESCRIPTION, getValue(NAME));
		_diagramGraph = diagramGraph;
	}
	
	public void actionPerformed(ActionEvent e) {
		Map map = new HashMap();
		Object[] cells = _diagramGraph.getSelectionCells();
		if (cells != null && cells.length > 0) {
			for (int i = 0; i < cells.length; i++) {
				if (cells[i] instanceof DgmTableCell) {
					DgmTableCell cell = (DgmTableCell) cells[i];
					// getBounds turns the stored Rectangle2D into the smallest enclosing integer
					// Rectangle, so a fractional position is rounded down (x 10.4 becomes 10);
					// setSize then replaces only the width and height.
					Rectangle bounds = GraphConstants.getBounds(cell.getAttributes()).getBounds();
					// The renderer measures with the graph's current Graphics, so the size depends
					// on the fonts the graph paints with.
					bounds.setSize(DgmTableRenderer.getPreferredRendererSize(cell, null, _diagramGraph.getGraphics()));
					AttributeMap attributes = new AttributeMap();
					GraphConstants.setBounds(attributes, bounds);
					map.put(cell, attributes);
				} else if (cells[i] instanceof DgmViewCell) {
					DgmViewCell cell = (DgmViewCell) cells[i];
					Rectangle bounds = GraphConstants.getBounds(cell.getAttributes()).getBounds();
					bounds.setSize(DgmViewRenderer.getPreferredRendererSize(cell, null, _diagramGraph.getGraphics()));
					AttributeMap attributes = new AttributeMap();
					GraphConstants.setBounds(attributes, bounds);
					map.put(cell, attributes);
				} else if (cells[i] instanceof DgmLegendCell) {
					DgmLegendCell cell = (DgmLegendCell) cells[i];
					Rectangle bounds = GraphConstants.getBounds(cell.getAttributes()).getBounds();
					bounds.setSize(DgmLegendRenderer.getPreferredRendererSize(cell, null, _diagramGraph.getGraphics()));
					AttributeMap attributes = new AttributeMap();
					GraphConstants.setBounds(attributes, bounds);
					map.put(cell, attributes);
				}
			}
			// When no selected cell is a table, view or legend, the map passed here is empty.
			_diagramGraph.getGraphLayoutCache().edit(map, null, null, null);
		} else Toolkit.getDefaultToolkit().beep();
	}
}
