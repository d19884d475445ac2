/*
 * Changes the stacking order of the selected cells. ToBack sends them behind the other cells and
 * ToFront brings them in front, both through the graph's layout cache. The abstract base only
 * stores the graph and sets the shared label, icon and tooltip. Each subclass implements
 * actionPerformed itself and beeps when nothing is selected.
 */
package com.prirodor.sqldeveloper.diagram.controller;

import com.prirodor.sqldeveloper.diagram.DiagramIconFactory;
import com.prirodor.sqldeveloper.diagram.DiagramResources;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

import org.jgraph.JGraph;

public abstract class MoveAction extends AbstractAction {
	private final JGraph _graph;
	
	protected MoveAction(JGraph graph, String name, Icon smallIcon) {
		super(name, smallIcon);
		putValue(SHORT_DESCRIPTION, name);
		_graph = graph;
	}
	
	protected JGraph getGraph() { return _graph; }
	
	public static class ToBack extends MoveAction {
		public ToBack(JGraph graph) {
			super(graph, DiagramResources.getInstance().getText("MoveAction.ToBack.name"), DiagramIconFactory.getIcon("moveToBack"));
		}
		
		public void actionPerformed(ActionEvent e) {
			Object[] cells = getGraph().getSelectionCells();
			if (cells != null && cells.length > 0) {
				// Only the view order in the layout cache changes; cell bounds stay the same.
				getGraph().getGraphLayoutCache().toBack(cells);
			} else Toolkit.getDefaultToolkit().beep();
		}
	}
	
	public static class ToFront extends MoveAction {
		public ToFront(JGraph graph) {
			super(graph, DiagramResources.getInstance().getText("MoveAction.ToFront.name"), DiagramIconFactory.getIcon("moveToFront"));
		}
		
		public void actionPerformed(ActionEvent e) {
			Object[] cells = getGraph().getSelectionCells();
			if (cells != null && cells.length > 0) {
				getGraph().getGraphLayoutCache().toFront(cells);
			} else Toolkit.getDefaultToolkit().beep();
		}
	}
}
