/*
 * Edge between two diagram cells that stands for a DdmDependency: it is drawn dashed with an
 * unfilled line end, and its value is the dependency's name. unmarshalType resolves the dependency
 * by its refId through the model, applies any style element, connects the edge to the first child
 * of the source and target cells, and inserts it into the model. marshalNode writes it back as a
 * dgm:dependency element holding the refId and a nested style element.
 */
package com.prirodor.sqldeveloper.diagram.graph.object;

import com.prirodor.sqldeveloper.diagram.XmlMarshalException;
import com.prirodor.sqldeveloper.diagram.XmlUnmarshalException;
import com.prirodor.sqldeveloper.diagram.data.DataId;
import com.prirodor.sqldeveloper.diagram.data.object.DdmDependency;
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
import org.jgraph.graph.DefaultEdge;
import org.jgraph.graph.DefaultGraphCell;
import org.jgraph.graph.GraphConstants;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DgmDependencyEdge extends DefaultEdge implements DgmGraphCell {
    public static final String XML_ELEMENT_NAME = "dependency";
    private DdmDependency _dependency;

    public DgmDependencyEdge() {
        this( null );
    }

    public DgmDependencyEdge( DdmDependency dependency ) {
        super();
        _dependency = dependency;
        AttributeMap attributeMap = getAttributes();
        GraphConstants.setEditable( attributeMap, false );
        GraphConstants.setLineEnd( attributeMap, 2 );
        GraphConstants.setEndFill( attributeMap, false );
        // The dash pattern draws 4 units, then leaves a 2-unit gap.
        GraphConstants.setDashPattern( attributeMap, new float[]{4, 2} );
        // The no-argument constructor leaves the value unset; unmarshalType sets it once the
        // dependency is known.
        if ( _dependency != null ) {
            GraphConstants.setValue( attributeMap, _dependency.getName() );
        }
    }

    public void configureDefaultStyle( AttributeMap attributeMap ) {
        GraphConstants.setForeground( attributeMap, Color.BLACK );
        GraphConstants.setFont( attributeMap, new Font( "SansSerif", Font.PLAIN, 12 ) );
    }

    public DdmDependency getDependency() {
        return _dependency;
    }

    /**
     * Needs the dependency to be set, either by the second constructor or by unmarshalType.
     */
    public String getToolTipText() {
        return getDependency().getName();
    }

    public String getXmlElementName() {
        return XML_ELEMENT_NAME;
    }

    public void unmarshalType( Node node, DiagramGraphModel model ) throws XmlUnmarshalException {
        Element element = (Element) node;
        // The refId attribute names a data object; a missing object, or one of another type, fails
        // the instanceof test and aborts with XmlUnmarshalException.
        final DdmObject diagramDataObject = model.getDiagramDataObject( new DataId( element.getAttribute( "refId" ) ) );
        if ( !( diagramDataObject instanceof DdmDependency ) ) {
            throw new XmlUnmarshalException( "dependency " + element.getAttribute( "refId" ) + " not found" );
        }
        _dependency = (DdmDependency) diagramDataObject;

        // Carries only the value; this is the attribute map handed to model.insert for this edge.
        AttributeMap attributeMap = new AttributeMap();
        GraphConstants.setValue( attributeMap, _dependency.getName() );

        NodeList nodeList = node.getChildNodes();
        for ( int index = 0; index < nodeList.getLength(); index++ ) {
            Node item = nodeList.item( index );
            if ( item instanceof Element ) {
                Element childElement = (Element) item;
                final String localName = childElement.getLocalName();
                // Only style children in the diagram namespace count; each one is applied in turn
                // to the edge's own attributes, so a later style overrides earlier keys.
                if ( DiagramGraphModel.XML_NAMESPACE_URI.equals( childElement.getNamespaceURI() )
                        && "style".equals( localName ) ) {
                    DdmDomHelper.unmarshalStyleType( childElement, getAttributes() );
                }
            }
        }

        List list = new ArrayList();
        Map map = new Hashtable();
        ConnectionSet connSet = new ConnectionSet();

        list.add( this );
        map.put( this, attributeMap );

        // Source and target must already be in the model or the lookup fails, so the cells an edge
        // connects have to be unmarshalled before the edge.
        DefaultGraphCell sourceCell = (DefaultGraphCell) model.getDiagramGraphCell( _dependency.getSourceRefId() );
        if ( sourceCell == null ) {
            throw new XmlUnmarshalException( "source cell not found by reference " + element.getAttribute( "refId" ) );
        }
        DefaultGraphCell targetCell = (DefaultGraphCell) model.getDiagramGraphCell( _dependency.getTargetRefId() );
        if ( targetCell == null ) {
            throw new XmlUnmarshalException( "target cell not found by reference " + element.getAttribute( "refId" ) );
        }
        // Child 0 is the port each DgmDataSetCell adds in its constructor; the edge runs from the
        // source port to the target port.
        connSet.connect( this, sourceCell.getChildAt( 0 ), targetCell.getChildAt( 0 ) );

        model.insert( list.toArray(), map, connSet, null, null );
    }

    public void marshalNode( Node parent ) throws XmlMarshalException {
        Document doc = ( parent instanceof Document ) ? (Document) parent : parent.getOwnerDocument();
        Element element = doc.createElementNS( DiagramGraphModel.XML_NAMESPACE_URI, DiagramGraphModel.XML_NS_PREFIX + ":dependency" );
        parent.appendChild( element );
        marshalType( element );
    }

    public void marshalType( Node node ) throws XmlMarshalException {
        Element element = (Element) node;
        // Writes the dependency id as refId, which unmarshalType resolves again through
        // getDiagramDataObject.
        element.setAttribute( "refId", _dependency.getId().getValue() );

        DdmDomHelper.marshalStyleNode( element, getAttributes() );
    }

    public String toString() {
        StringBuffer result = new StringBuffer();
        result.append( getClass().getName() ).append( "[" ).append( "dependency=" ).append( getDependency() ).append( "]" );
        return result.toString();
    }
}
