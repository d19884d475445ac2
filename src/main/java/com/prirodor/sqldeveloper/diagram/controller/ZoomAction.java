/*
 * Family of Swing zoom actions that share one graph reference: the abstract base stores the graph
 * and sets the tooltip, and each nested subclass supplies its localized name, its icon and its own
 * actionPerformed. In and Out multiply or divide the current scale by a fixed factor, and Off
 * resets the scale to one. Selection and Window pass a set of cells to
 * BaseGraphUtilities.zoomCells with the default margin so that the view fits them.
 */
package com.prirodor.sqldeveloper.diagram.controller;

import com.prirodor.sqldeveloper.diagram.DiagramIconFactory;
import com.prirodor.sqldeveloper.diagram.DiagramResources;
import com.prirodor.sqldeveloper.diagram.graph.BaseGraph;
import com.prirodor.sqldeveloper.diagram.graph.BaseGraphUtilities;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

public abstract class ZoomAction extends AbstractAction
{
    /**
     * Step applied per zoom in or out; from scale 1.0, two zoom-ins give 1.3 and then 1.69, and
     * one zoom-out from 1.3 returns to 1.0.
     */
    private static final double ZOOM_FACTOR = 1.3;

    private final BaseGraph _graph;

    protected ZoomAction(BaseGraph graph, String name, Icon icon)
    {
        super(name, icon);
        putValue(SHORT_DESCRIPTION, name);
        _graph = graph;
    }

    protected BaseGraph getGraph()
    {
        return _graph;
    }

    public static class Out extends ZoomAction
    {
        public Out(BaseGraph graph)
        {
            super(
                    graph,
                    DiagramResources.getInstance().getText("ZoomAction.Out.name"),
                    DiagramIconFactory.getIcon("zoomOut"));
        }

        @Override
        public void actionPerformed(ActionEvent event)
        {
            // Dividing by the factor undoes one In step, so In and Out move along the same
            // geometric ladder of scales.
            getGraph().setScale(getGraph().getScale() / ZOOM_FACTOR);
        }
    }

    public static class In extends ZoomAction
    {
        public In(BaseGraph graph)
        {
            super(
                    graph,
                    DiagramResources.getInstance().getText("ZoomAction.In.name"),
                    DiagramIconFactory.getIcon("zoomIn"));
        }

        @Override
        public void actionPerformed(ActionEvent event)
        {
            getGraph().setScale(getGraph().getScale() * ZOOM_FACTOR);
        }
    }

    public static class Selection extends ZoomAction
    {
        public Selection(BaseGraph graph)
        {
            super(
                    graph,
                    DiagramResources.getInstance().getText("ZoomAction.Selection.name"),
                    DiagramIconFactory.getIcon("zoomSelection"));
        }

        @Override
        public void actionPerformed(ActionEvent event)
        {
            // Only the currently selected cells are fitted; with no selection there is nothing to
            // frame, so it beeps.
            Object[] cells = getGraph().getSelectionCells();
            if (cells != null && cells.length > 0)
            {
                BaseGraphUtilities.zoomCells(getGraph(), cells, BaseGraphUtilities.DEFAULT_ZOOM_MARGIN);
            }
            else
            {
                Toolkit.getDefaultToolkit().beep();
            }
        }
    }

    public static class Window extends ZoomAction
    {
        public Window(BaseGraph graph)
        {
            super(
                    graph,
                    DiagramResources.getInstance().getText("ZoomAction.Window.name"),
                    DiagramIconFactory.getIcon("zoomWindow"));
        }

        @Override
        public void actionPerformed(ActionEvent event)
        {
            // Fits all root cells of the graph; only a null result beeps, while any non-null
            // array, even an empty one, is passed to zoomCells.
            Object[] cells = getGraph().getRoots();
            if (cells != null)
            {
                BaseGraphUtilities.zoomCells(getGraph(), cells, BaseGraphUtilities.DEFAULT_ZOOM_MARGIN);
            }
            else
            {
                Toolkit.getDefaultToolkit().beep();
            }
        }
    }

    public static class Off extends ZoomAction
    {
        public Off(BaseGraph graph)
        {
            super(
                    graph,
                    DiagramResources.getInstance().getText("ZoomAction.Off.name"),
                    DiagramIconFactory.getIcon("zoomOff"));
        }

        @Override
        public void actionPerformed(ActionEvent event)
        {
            // Restores 100% scale regardless of the previous zoom level.
            getGraph().setScale(1d);
        }
    }
}
