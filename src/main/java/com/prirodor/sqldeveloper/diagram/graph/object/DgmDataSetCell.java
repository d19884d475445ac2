/*
 * Abstract vertex cell that shows a DdmDataSet. It carries one port for edges to attach to, a
 * DgmLineBorder and non-editable attributes, and it uses the data set's name as its tooltip.
 */
package com.prirodor.sqldeveloper.diagram.graph.object;

import com.prirodor.sqldeveloper.diagram.data.object.DdmDataSet;

import java.awt.Color;
import java.awt.Font;

import org.jgraph.graph.AttributeMap;
import org.jgraph.graph.DefaultGraphCell;
import org.jgraph.graph.DefaultPort;
import org.jgraph.graph.GraphConstants;

public abstract class DgmDataSetCell extends DefaultGraphCell implements DgmGraphCell {
    private DdmDataSet _dataSet;

    public DgmDataSetCell() {
        this( null );
    }

    public DgmDataSetCell( DdmDataSet dataSet ) {
        super();
        _dataSet = dataSet;
        // The port becomes child 0, which DgmDependencyEdge.unmarshalType uses as the connection
        // point for its source and target.
        add( new DefaultPort( null ) );
        AttributeMap attrMap = getAttributes();
        GraphConstants.setBorder( attrMap, new DgmLineBorder( this ) );
        GraphConstants.setEditable( attrMap, false );
    }

    /**
     * Fills the map passed in, not the cell's own attributes, with these defaults.
     */
    public void configureDefaultStyle( AttributeMap attributeMap ) {
        GraphConstants.setBackground( attributeMap, Color.WHITE );
        GraphConstants.setForeground( attributeMap, Color.BLACK );
        GraphConstants.setOpaque( attributeMap, true );
        GraphConstants.setFont( attributeMap, new Font( "SansSerif", Font.PLAIN, 12 ) );
    }

    public DdmDataSet getDataSet() {
        return _dataSet;
    }

    protected void setDataSet( DdmDataSet dataSet ) {
        _dataSet = dataSet;
    }

    /**
     * Needs a data set; after the no-argument constructor it stays null until setDataSet is
     * called.
     */
    public String getToolTipText() {
        return getDataSet().getName();
    }

    public String toString() {
        StringBuffer result = new StringBuffer();
        result.append( getClass().getName() ).append( "[" ).append( "dataSet=" ).append( getDataSet() ).append( "]" );
        return result.toString();
    }
}
