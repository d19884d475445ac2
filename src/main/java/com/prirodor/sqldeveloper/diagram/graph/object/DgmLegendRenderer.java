/*
 * Renders legend cells as vertices without a label.
 */
package com.prirodor.sqldeveloper.diagram.graph.object;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

import org.jgraph.JGraph;
import org.jgraph.graph.AttributeMap;
import org.jgraph.graph.CellView;
import org.jgraph.graph.VertexRenderer;

public class DgmLegendRenderer extends VertexRenderer {
    public Component getRendererComponent( JGraph graph, CellView view, boolean sel, boolean focus, boolean preview ) {
        super.getRendererComponent( graph, view, sel, focus, preview );
        // Clears the text the superclass set from the view, so no label is drawn.
        setText( null );
        return this;
    }

    public void paint( Graphics grfx ) {
        // Painting on a copy keeps any state changes away from the caller's Graphics; the finally
        // block disposes of the copy even if painting throws.
        grfx = grfx.create();
        try {
            super.paint( grfx );
        } finally {
            grfx.dispose();
        }
    }

    public static Dimension getPreferredRendererSize( DgmLegendCell legendCell, AttributeMap attributeMap, Graphics grfx ) {
        // Always returns a new 100 by 100 Dimension.
        final Dimension dimension = new Dimension( 100, 100 );
        return dimension;
    }
}
