/*
 * Supplies JGraph views for diagram cells: the layout cache of DiagramGraph calls createEdgeView
 * or createVertexView for each cell, and the factory picks a diagram view class from the cell's
 * runtime type. Cells of any other type get the default JGraph views.
 */
package com.prirodor.sqldeveloper.diagram.graph;

import com.prirodor.sqldeveloper.diagram.graph.object.DgmDependencyEdge;
import com.prirodor.sqldeveloper.diagram.graph.object.DgmDependencyView;
import com.prirodor.sqldeveloper.diagram.graph.object.DgmLegendCell;
import com.prirodor.sqldeveloper.diagram.graph.object.DgmLegendView;
import com.prirodor.sqldeveloper.diagram.graph.object.DgmReferenceEdge;
import com.prirodor.sqldeveloper.diagram.graph.object.DgmReferenceView;
import com.prirodor.sqldeveloper.diagram.graph.object.DgmTableCell;
import com.prirodor.sqldeveloper.diagram.graph.object.DgmTableView;
import com.prirodor.sqldeveloper.diagram.graph.object.DgmViewCell;
import com.prirodor.sqldeveloper.diagram.graph.object.DgmViewView;

import org.jgraph.graph.DefaultCellViewFactory;
import org.jgraph.graph.EdgeView;
import org.jgraph.graph.VertexView;

/** Creates the diagram specific views for diagram cells and edges. */
class DiagramCellViewFactory extends DefaultCellViewFactory {
    /**
     * Checks the two edge types in turn; an edge that is neither type is passed to the superclass
     * unchanged.
     */
    protected EdgeView createEdgeView( Object cell ) {
        if ( cell instanceof DgmReferenceEdge ) {
            return new DgmReferenceView( (DgmReferenceEdge) cell );
        } else if ( cell instanceof DgmDependencyEdge ) {
            return new DgmDependencyView( (DgmDependencyEdge) cell );
        }
        return super.createEdgeView( cell );
    }

    /**
     * Same dispatch for vertices: table, view and legend cells each get their matching view, and
     * anything else gets the default vertex view.
     */
    protected VertexView createVertexView( Object cell ) {
        if ( cell instanceof DgmTableCell ) {
            return new DgmTableView( (DgmTableCell) cell );
        } else if ( cell instanceof DgmViewCell ) {
            return new DgmViewView( (DgmViewCell) cell );
        } else if ( cell instanceof DgmLegendCell ) {
            return new DgmLegendView( (DgmLegendCell) cell );
        }
        return super.createVertexView( cell );
    }
}
