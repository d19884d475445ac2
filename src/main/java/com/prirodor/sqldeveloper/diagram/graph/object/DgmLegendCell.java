/*
 * Vertex cell that places a DdmLegend on the diagram. It has a DgmLineBorder, is not editable and
 * shows no tooltip. unmarshalType looks the legend up by its refId, applies any style element and
 * inserts the cell without connections. marshalNode writes a dgm:legend element with the refId and
 * a nested style element.
 */
package com.prirodor.sqldeveloper.diagram.graph.object;

import com.prirodor.sqldeveloper.diagram.XmlMarshalException;
import com.prirodor.sqldeveloper.diagram.XmlUnmarshalException;
import com.prirodor.sqldeveloper.diagram.data.DataId;
import com.prirodor.sqldeveloper.diagram.data.object.DdmLegend;
import com.prirodor.sqldeveloper.diagram.data.object.DdmObject;
import com.prirodor.sqldeveloper.diagram.graph.DiagramGraphModel;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.jgraph.graph.AttributeMap;
import org.jgraph.graph.ConnectionSet;
import org.jgraph.graph.DefaultGraphCell;
import org.jgraph.graph.GraphConstants;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DgmLegendCell extends DefaultGraphCell implements DgmGraphCell {
    public static final String XML_ELEMENT_NAME = "legend";
    private DdmLegend _legend;

    public DgmLegendCell() {
        this( null );
    }

    /**
     * Unlike DgmDataSetCell, it adds no port, so it has no child for edges to connect to.
     */
    public DgmLegendCell( DdmLegend legend ) {
        super();
        _legend = legend;
        AttributeMap attrMap = getAttributes();
        GraphConstants.setBorder( attrMap, new DgmLineBorder( this ) );
        GraphConstants.setEditable( attrMap, false );
    }

    /**
     * Fills the map passed in with the same defaults as DgmDataSetCell: white background, black
     * text, opaque, SansSerif 12 plain.
     */
    public void configureDefaultStyle( AttributeMap attributeMap ) {
        GraphConstants.setBackground( attributeMap, Color.WHITE );
        GraphConstants.setForeground( attributeMap, Color.BLACK );
        GraphConstants.setOpaque( attributeMap, true );
        GraphConstants.setFont( attributeMap, new Font( "SansSerif", Font.PLAIN, 12 ) );
    }

    public DdmLegend getLegend() {
        return _legend;
    }

    private void setLegend( DdmLegend legend ) {
        _legend = legend;
    }

    /**
     * Always null, and DiagramGraph.getToolTipText and DgmLegendView pass that on unchanged.
     */
    public String getToolTipText() {
        return null;
    }

    public String toString() {
        StringBuffer result = new StringBuffer();
        result.append( getClass().getName() ).append( "[" ).append( "legend=" ).append( getLegend() ).append( "]" );
        return result.toString();
    }

    public String getXmlElementName() {
        return XML_ELEMENT_NAME;
    }

    public void unmarshalType( Node node, DiagramGraphModel model ) throws XmlUnmarshalException {
        Element element = (Element) node;
        // A refId that resolves to nothing, or to an object that is not a legend, fails the
        // instanceof test and aborts with XmlUnmarshalException before the cell changes.
        final DdmObject diagramDataObject = model.getDiagramDataObject( new DataId( element.getAttribute( "refId" ) ) );
        if ( !( diagramDataObject instanceof DdmLegend ) ) {
            throw new XmlUnmarshalException( "legend " + element.getAttribute( "refId" ) + " not found" );
        }
        setLegend( (DdmLegend) diagramDataObject );

        AttributeMap attributeMap = null;
        NodeList nodeList = node.getChildNodes();
        for ( int index = 0; index < nodeList.getLength(); index++ ) {
            Node item = nodeList.item( index );
            if ( item instanceof Element ) {
                Element childElement = (Element) item;
                final String localName = childElement.getLocalName();
                // Each style element in the diagram namespace is read into the cell's own
                // attributes, so with several the last one wins for each key; attributeMap itself
                // stays empty and only becomes non-null.
                if ( DiagramGraphModel.XML_NAMESPACE_URI.equals( childElement.getNamespaceURI() )
                        && "style".equals( localName ) ) {
                    attributeMap = new AttributeMap();
                    DdmDomHelper.unmarshalStyleType( childElement, getAttributes() );
                }
            }
        }

        List list = new ArrayList();
        Map map = new Hashtable();
        ConnectionSet connSet = new ConnectionSet();

        list.add( this );
        // The map gets an entry for this cell only when a style element was found; the insert
        // passes an empty ConnectionSet, so the legend joins the model unconnected.
        if ( attributeMap != null ) {
            map.put( this, attributeMap );
        }

        model.insert( list.toArray(), map, connSet, null, null );
    }

    public void marshalNode( Node parent ) throws XmlMarshalException {
        Document doc = ( parent instanceof Document ) ? (Document) parent : parent.getOwnerDocument();
        Element element = doc.createElementNS( DiagramGraphModel.XML_NAMESPACE_URI, DiagramGraphModel.XML_NS_PREFIX + ":legend" );
        parent.appendChild( element );
        marshalType( element );
    }

    public void marshalType( Node node ) throws XmlMarshalException {
        Element element = (Element) node;
        // Needs a legend, set by the second constructor or by unmarshalType; the legend's id
        // becomes refId.
        element.setAttribute( "refId", getLegend().getId().getValue() );

        // marshal style
        DdmDomHelper.marshalStyleNode( element, getAttributes() );
    }
}
