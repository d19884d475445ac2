/*
 * Swing action that flips antialiasing on the wrapped graph each time it fires, so two invocations
 * restore the original setting; its label and icon come from the diagram resources.
 */
package com.prirodor.sqldeveloper.diagram.controller;

import com.prirodor.sqldeveloper.diagram.DiagramIconFactory;
import com.prirodor.sqldeveloper.diagram.DiagramResources;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.jgraph.JGraph;

public class ToggleAntialiasingAction extends AbstractAction
{
    private final JGraph _graph;

    public ToggleAntialiasingAction(JGraph graph)
    {
        super(
                DiagramResources.getInstance().getText("ToggleAntialiasingAction.name"),
                DiagramIconFactory.getIcon("toggleAntialiasing"));
        // The localized name doubles as the tooltip.
        putValue(SHORT_DESCRIPTION, getValue(NAME));
        _graph = graph;
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        _graph.setAntiAliased(!_graph.isAntiAliased());
    }
}
