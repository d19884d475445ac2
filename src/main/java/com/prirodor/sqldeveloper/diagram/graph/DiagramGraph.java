/*
 * Diagram JGraph component: the constructors install DiagramCellViewFactory so diagram cells get
 * their own views, and turn on antialiasing and a white background. Tooltips come from the cells
 * themselves when they are diagram cells.
 */
package com.prirodor.sqldeveloper.diagram.graph;

import com.prirodor.sqldeveloper.diagram.graph.object.DgmGraphCell;

import java.awt.Color;

import org.jgraph.graph.GraphCell;
import org.jgraph.graph.GraphLayoutCache;
import org.jgraph.graph.GraphModel;

public class DiagramGraph extends BaseGraph {
    public DiagramGraph( GraphModel model ) {
        this( model, (GraphLayoutCache) null );
    }

    public DiagramGraph( GraphModel model, GraphLayoutCache cache ) {
        super( model, cache );
        getGraphLayoutCache().setFactory( new DiagramCellViewFactory() );
        setAntiAliased( true );
        setBackground( Color.WHITE );
    }

    public String getToolTipText( GraphCell cell ) {
        if ( cell instanceof DgmGraphCell ) {
            return ( (DgmGraphCell) cell ).getToolTipText();
        }
        return super.getToolTipText( cell );
    }

    public void setModel( GraphModel model ) {
        // Cleared before the models are swapped, so no cell of the old model stays selected.
        clearSelection();
        super.setModel( model );
        if ( isShowing() ) {
            BaseGraphUtilities.zoomCells( this, getRoots(), BaseGraphUtilities.DEFAULT_ZOOM_MARGIN );
        }
    }
}
