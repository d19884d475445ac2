/*
 * Replaces the selection with every selectable cell that is not a port, is not selected and has no
 * selected ancestor.
 */
package com.prirodor.sqldeveloper.diagram.controller;

import com.prirodor.sqldeveloper.diagram.DiagramIconFactory;
import com.prirodor.sqldeveloper.diagram.DiagramResources;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;

import org.jgraph.JGraph;

public class InvertSelectionAction extends AbstractAction {
	private final JGraph _graph;
	
	public InvertSelectionAction(JGraph graph) {
		super(DiagramResources.getInstance().getText("InvertSelectionAction.name"), DiagramIconFactory.getIcon("invertSelection"));
		putValue(SHORT_DESCRIPTION, getValue(NAME));
		_graph = graph;
	}
	
	public void actionPerformed(ActionEvent e) {
		Object[] cells = _graph.getSelectionModel().getSelectables();
		if (cells != null && cells.length > 0) {
			List list = new ArrayList();
			for (int i = 0; i < cells.length; i++) {
				// Ports are left out, so the new selection holds only non-port cells.
				if (!_graph.getModel().isPort(cells[i])) {
					if (!isCellOrParentSelected(cells[i])) list.add(cells[i]);
				}
			}
			// The whole selection is replaced; when every candidate was excluded, the result is an
			// empty selection.
			_graph.getSelectionModel().setSelectionCells(list.toArray());
		} else Toolkit.getDefaultToolkit().beep();
	}
	
	/**
	 * Walks up the parent chain, so children of a selected group count as selected and stay out:
	 * with group G selected and its child C not, C is skipped.
	 */
	private boolean isCellOrParentSelected(Object cell) {
		while (cell != null) {
			if (_graph.isCellSelected(cell)) return true;
			cell = _graph.getModel().getParent(cell);
		}
		return false;
	}
}
