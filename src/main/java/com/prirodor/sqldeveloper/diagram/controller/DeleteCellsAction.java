/*
 * Deletes the selected diagram cells after the user confirms a warning dialog. Cells backed by
 * data objects (tables, views, references, dependencies and legends) are removed from the
 * DiagramModel by their DataId. Any other cell is removed directly from the graph model. Nothing
 * happens when the selection is empty or the dialog is cancelled.
 */
package com.prirodor.sqldeveloper.diagram.controller;

import com.prirodor.sqldeveloper.base.ui.Msg;
import com.prirodor.sqldeveloper.diagram.DiagramIconFactory;
import com.prirodor.sqldeveloper.diagram.DiagramModel;
import com.prirodor.sqldeveloper.diagram.DiagramPane;
import com.prirodor.sqldeveloper.diagram.DiagramResources;
import com.prirodor.sqldeveloper.diagram.data.DataId;
import com.prirodor.sqldeveloper.diagram.graph.object.DgmDependencyEdge;
import com.prirodor.sqldeveloper.diagram.graph.object.DgmLegendCell;
import com.prirodor.sqldeveloper.diagram.graph.object.DgmReferenceEdge;
import com.prirodor.sqldeveloper.diagram.graph.object.DgmTableCell;
import com.prirodor.sqldeveloper.diagram.graph.object.DgmViewCell;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

public class DeleteCellsAction extends AbstractAction {
	private final DiagramPane _diagramPane;
	
	public DeleteCellsAction(DiagramPane diagramPane) {
		super(DiagramResources.getInstance().getText("DeleteCellsAction.name"), DiagramIconFactory.getIcon("delete"));
		putValue(SHORT_DESCRIPTION, getValue(NAME));
		_diagramPane = diagramPane;
	}
	
	public void actionPerformed(ActionEvent e) {
		DiagramModel model = _diagramPane.getDiagramModel();
		// The selection is read before the dialog opens, so it is this snapshot that gets deleted.
		Object[] cells = _diagramPane.getDiagramGraph().getSelectionCells();
		if (cells != null && cells.length > 0) {
			if (Msg.okCancel(_diagramPane, DiagramResources.getInstance().getText("DeleteCellsAction.msg.delete"), (String) getValue(NAME), JOptionPane.WARNING_MESSAGE)) {
				for (int i = 0; i < cells.length; i++) {
					if (cells[i] instanceof DgmTableCell) {
						DataId id = ((DgmTableCell) cells[i]).getTable().getId();
						// Only ids the model still holds are passed to removeObject; an id that is
						// already gone is skipped.
						if (model.getObject(id) != null) model.removeObject(id);
					} else if (cells[i] instanceof DgmViewCell) {
						DataId id = ((DgmViewCell) cells[i]).getView().getId();
						if (model.getObject(id) != null) model.removeObject(id);
					} else if (cells[i] instanceof DgmReferenceEdge) {
						DataId id = ((DgmReferenceEdge) cells[i]).getReference().getId();
						if (model.getObject(id) != null) model.removeObject(id);
					} else if (cells[i] instanceof DgmDependencyEdge) {
						DataId id = ((DgmDependencyEdge) cells[i]).getDependency().getId();
						if (model.getObject(id) != null) model.removeObject(id);
					} else if (cells[i] instanceof DgmLegendCell) {
						DataId id = ((DgmLegendCell) cells[i]).getLegend().getId();
						if (model.getObject(id) != null) model.removeObject(id);
					} else model.getGraphModel().remove(new Object[] {cells[i]});
				}
			}
		}
	}
}
