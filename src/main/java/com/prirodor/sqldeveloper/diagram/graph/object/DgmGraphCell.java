/*
 * Contract shared by diagram cells: a tooltip text, the local XML element name, and an XML round
 * trip in which marshalNode appends a new element to a parent and marshalType then fills it.
 */
package com.prirodor.sqldeveloper.diagram.graph.object;

import com.prirodor.sqldeveloper.diagram.XmlMarshalException;
import com.prirodor.sqldeveloper.diagram.XmlUnmarshalException;
import com.prirodor.sqldeveloper.diagram.graph.DiagramGraphModel;

import org.jgraph.graph.GraphCell;
import org.w3c.dom.Node;

public interface DgmGraphCell extends GraphCell {
    public String getToolTipText();

    public String getXmlElementName();

    public void unmarshalType( Node node, DiagramGraphModel model ) throws XmlUnmarshalException;

    public void marshalNode( Node parentNode ) throws XmlMarshalException;

    public void marshalType( Node node ) throws XmlMarshalException;
}
