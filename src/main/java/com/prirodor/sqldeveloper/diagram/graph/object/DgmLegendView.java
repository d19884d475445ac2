/*
 * Vertex view for legend cells that draws them with DgmLegendRenderer and takes its tooltip from
 * the cell.
 */
package com.prirodor.sqldeveloper.diagram.graph.object;

import org.jgraph.graph.CellViewRenderer;
import org.jgraph.graph.VertexView;

public class DgmLegendView extends VertexView implements DgmCellView {
    /**
     * One renderer is shared by every legend view.
     */
    private static final CellViewRenderer _renderer = new DgmLegendRenderer();

    public DgmLegendView( DgmLegendCell legendCell ) {
        super( legendCell );
    }

    public CellViewRenderer getRenderer() {
        return _renderer;
    }

    public DgmLegendCell getLegendCell() {
        return (DgmLegendCell) cell;
    }

    public String getToolTipText() {
        return getLegendCell().getToolTipText();
    }
}
