/*
 * Graph model contract for diagrams: besides the JGraph model it keeps a modified flag, looks up
 * data objects and graph cells by DataId, and reads and writes its content as XML.
 */
package com.prirodor.sqldeveloper.diagram.graph;

import com.prirodor.sqldeveloper.diagram.XmlMarshalException;
import com.prirodor.sqldeveloper.diagram.XmlUnmarshalException;
import com.prirodor.sqldeveloper.diagram.data.DataId;
import com.prirodor.sqldeveloper.diagram.data.object.DdmObject;
import com.prirodor.sqldeveloper.diagram.graph.object.DgmGraphCell;

import org.jgraph.graph.GraphModel;
import org.w3c.dom.Node;

public interface DiagramGraphModel extends GraphModel {
    public static final String XML_NAMESPACE_URI = "http://sqldeveloper.prirodor.com/diagram/diagramgraphmodel";
    public static final String XML_ELEMENT_NAME = "diagramGraphModel";
    /**
     * Joined with local names, as in dgm:style, when cells create elements in XML_NAMESPACE_URI.
     */
    public static final String XML_NS_PREFIX = "dgm";

    public boolean isModified();

    public void setModified( boolean modified );

    public DdmObject getDiagramDataObject( DataId dataId );

    /**
     * The shown cells treat a null result as not found.
     */
    public DgmGraphCell getDiagramGraphCell( DataId dataId );

    public void unmarshalNode( Node node ) throws XmlUnmarshalException;

    public void unmarshalType( Node node ) throws XmlUnmarshalException;

    public void marshalNode( Node node ) throws XmlMarshalException;

    public void marshalType( Node node ) throws XmlMarshalException;
}
