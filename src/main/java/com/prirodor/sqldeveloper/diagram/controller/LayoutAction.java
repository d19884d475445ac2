/*
 * Runs a force-directed layout over the whole graph after the user confirms a warning. The layout
 * and a following zoomCells call on the graph's roots run inside a Worker, which WorkerDialog
 * shows over the IDE frame. Any exception thrown out of WorkerDialog.invoke is shown in an error
 * dialog titled with the action name, so it does not escape the event handler.
 */
package com.prirodor.sqldeveloper.diagram.controller;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.ui.Msg;
import com.prirodor.sqldeveloper.base.util.Worker;
import com.prirodor.sqldeveloper.base.util.WorkerDialog;
import com.prirodor.sqldeveloper.diagram.DiagramIconFactory;
import com.prirodor.sqldeveloper.diagram.DiagramResources;
import com.prirodor.sqldeveloper.diagram.graph.BaseGraph;
import com.prirodor.sqldeveloper.diagram.graph.BaseGraphUtilities;
import com.prirodor.sqldeveloper.diagram.layout.ForceDirectedLayout;
import com.prirodor.swing.ErrorPane;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

public class LayoutAction extends AbstractAction {
	private final Environment _environment;
	private final BaseGraph _graph;
	
	public LayoutAction(Environment environment, BaseGraph graph) {
		super(DiagramResources.getInstance().getText("LayoutAction.name"), DiagramIconFactory.getIcon("layout"));
		putValue(SHORT_DESCRIPTION, getValue(NAME));
		_environment = environment;
		_graph = graph;
	}
	
	public void actionPerformed(ActionEvent e) {
		// Cancelling the confirmation returns before any layout work starts.
		if (!Msg.okCancel(_graph, DiagramResources.getInstance().getText("LayoutAction.msg.layout"), (String) getValue(NAME), JOptionPane.WARNING_MESSAGE)) return;
		Worker worker = new Worker(2) {
			public void run() throws Exception {
				new ForceDirectedLayout().layout(LayoutAction.this._graph);
				// This runs after the layout, so zoomCells sees the new cell positions.
				BaseGraphUtilities.zoomCells(LayoutAction.this._graph, LayoutAction.this._graph.getRoots(), null);
			}
		};
		try {
			WorkerDialog.invoke(_environment.getIdeContext().getFrame(), DiagramResources.getInstance().getText("LayoutAction.msg.worker"), DiagramIconFactory.getIcon("diagramLarge"), worker);
		} catch (Exception x) {
			// The IDE frame is the parent of both the progress dialog and this error dialog.
			ErrorPane.showErrorDialog(_environment.getIdeContext().getFrame(), (String) getValue(NAME), x);
		}
	}
}
