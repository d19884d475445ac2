/*
 * Swing action that selects every cell the graph's selection model reports as selectable, with its
 * label and icon taken from the diagram resources; when nothing is selectable it beeps instead.
 */
package com.prirodor.sqldeveloper.diagram.controller;

import com.prirodor.sqldeveloper.diagram.DiagramIconFactory;
import com.prirodor.sqldeveloper.diagram.DiagramResources;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.jgraph.JGraph;

public class SelectAllAction extends AbstractAction
{
    private final JGraph _graph;

    public SelectAllAction(JGraph graph)
    {
        super(
                DiagramResources.getInstance().getText("SelectAllAction.name"),
                DiagramIconFactory.getIcon("selectAll"));
        // The localized name is reused as the tooltip text.
        putValue(SHORT_DESCRIPTION, getValue(NAME));
        _graph = graph;
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        Object[] selectables = _graph.getSelectionModel().getSelectables();
        // A null or empty array would leave the selection unchanged, so the beep tells the user
        // that nothing happened.
        if (selectables != null && selectables.length > 0)
        {
            _graph.getSelectionModel().setSelectionCells(selectables);
        }
        else
        {
            Toolkit.getDefaultToolkit().beep();
        }
    }
}
