package com.prirodor.sqldeveloper.diagram.graph.object;

import org.jgraph.graph.EdgeView;

public class DgmDependencyView extends EdgeView {
    public DgmDependencyView( DgmDependencyEdge cell ) {
        super( cell );
    }

    public DgmDependencyEdge getDependencyEdge() {
        return (DgmDependencyEdge) cell;
    }

    /**
     * Keeps at least two points on the edge.
     *
     * @param index Index of the point to be removed.
     */
    public void removePoint( int index ) {
        if ( getPointCount() <= 2 ) {
            return;
        }
        super.removePoint( index );
    }
}
