/*
 * Graph cell for a database view, with its default style and its XML form. unmarshalType resolves
 * the cell's data set by the refId attribute in the diagram model, reads an optional style child
 * into the cell attributes and then inserts the cell into the model. marshalNode and marshalType
 * write the matching element with refId and style. When unmarshalling, the model must already hold
 * the referenced view.
 */
package com.prirodor.sqldeveloper.diagram.graph.object;

import com.prirodor.sqldeveloper.diagram.XmlMarshalException;
import com.prirodor.sqldeveloper.diagram.XmlUnmarshalException;
import com.prirodor.sqldeveloper.diagram.data.DataId;
import com.prirodor.sqldeveloper.diagram.data.object.DdmObject;
import com.prirodor.sqldeveloper.diagram.data.object.DdmView;
import com.prirodor.sqldeveloper.diagram.graph.DiagramGraphModel;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.jgraph.graph.AttributeMap;
import org.jgraph.graph.ConnectionSet;
import org.jgraph.graph.GraphConstants;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DgmViewCell extends DgmDataSetCell
{
  public static final String XML_ELEMENT_NAME = "view";

  public DgmViewCell()
  {
    // Builds a cell with no data set; unmarshalType sets one from XML.
    this(null);
  }

  public DgmViewCell(DdmView dataSet)
  {
    super(dataSet);
  }

  public void configureDefaultStyle(AttributeMap attributes)
  {
    super.configureDefaultStyle(attributes);
    // Applies the base style first and then sets a light green background, so this color replaces
    // any background the base style set.
    GraphConstants.setBackground(attributes, new Color(0xC0, 0xFF, 0xA0));
  }

  public DdmView getView()
  {
    return (DdmView)getDataSet();
  }

  // XML

  public String getXmlElementName()
  {
    return XML_ELEMENT_NAME;
  }

  public void unmarshalType(Node node, DiagramGraphModel diagramGraphModel) throws XmlUnmarshalException
  {
    Element elem = (Element)node;
    DdmObject dataSet = diagramGraphModel.getDiagramDataObject(new DataId(elem.getAttribute("refId")));
    // instanceof is also false for a null lookup, so a missing id and an id naming another kind of
    // object raise the same exception.
    if (!(dataSet instanceof DdmView))
    {
      throw new XmlUnmarshalException("view " + elem.getAttribute("refId") + " not found");
    }
    setDataSet((DdmView)dataSet);
    AttributeMap style = null;
    NodeList children = node.getChildNodes();
    for (int i = 0, size = children.getLength(); i < size; ++i)
    {
      Node child = children.item(i);
      if (child instanceof Element)
      {
        Element childElem = (Element)child;
        String namespace = childElem.getNamespaceURI();
        String localName = childElem.getLocalName();
        // Only elements in the diagram namespace are examined; text nodes and other namespaces are
        // skipped. Elements from a parser that is not namespace-aware have a null namespace URI,
        // so their style is not read.
        if ("http://sqldeveloper.prirodor.com/diagram/diagramgraphmodel".equals(namespace))
        {
          if ("style".equals(localName))
          {
            style = new AttributeMap();
            // The style is read straight into the cell's own attributes.
            DdmDomHelper.unmarshalStyleType(childElem, this.getAttributes());
          }
        }
      }
    }

    // modify cell
    List cells = new ArrayList();
    Map cellAttributes = new Hashtable();
    ConnectionSet cs = new ConnectionSet();
    cells.add(this);

    if (style != null)
    {
      // An entry for this cell goes into the attribute map only when a style element was found.
      cellAttributes.put(this, style);
    }

    // Inserting adds the cell to the graph model. The connection set is empty, so no edges are
    // attached here.
    diagramGraphModel.insert(cells.toArray(), cellAttributes, cs, null, null);
  }

  public void marshalNode(Node node) throws XmlMarshalException
  {
    Document document;
    if (node instanceof Document)
    {
      // A Document has no owner document, so it serves directly as the factory for the new
      // element.
      document = (Document)node;
    }
    else
    {
      document = node.getOwnerDocument();
    }
    Element viewElem = document.createElementNS("http://sqldeveloper.prirodor.com/diagram/diagramgraphmodel", "dgm:view");
    node.appendChild(viewElem);
    // The element is appended first; marshalType then fills in its refId and style.
    marshalType(viewElem);
  }

  public void marshalType(Node node) throws XmlMarshalException
  {
    Element viewElem = (Element)node;
    // refId is the id that unmarshalType later resolves against the model; this line needs a data
    // set to be set.
    viewElem.setAttribute("refId", getDataSet().getId().getValue());
    DdmDomHelper.marshalStyleNode(viewElem, this.getAttributes());
  }
}
