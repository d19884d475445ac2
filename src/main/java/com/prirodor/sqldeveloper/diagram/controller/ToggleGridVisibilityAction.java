/*
 * Swing action that shows the graph's grid if it is hidden and hides it if it is shown, reading
 * the current state on every invocation rather than tracking it itself.
 */
package com.prirodor.sqldeveloper.diagram.controller;

import com.prirodor.sqldeveloper.diagram.DiagramIconFactory;
import com.prirodor.sqldeveloper.diagram.DiagramResources;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.jgraph.JGraph;

public class ToggleGridVisibilityAction extends AbstractAction
{
    private final JGraph _graph;

    public ToggleGridVisibilityAction(JGraph graph)
    {
        super(
                DiagramResources.getInstance().getText("ToggleGridVisibilityAction.name"),
                DiagramIconFactory.getIcon("grid"));
        // The localized name doubles as the tooltip.
        putValue(SHORT_DESCRIPTION, getValue(NAME));
        _graph = graph;
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        _graph.setGridVisible(!_graph.isGridVisible());
    }
}
