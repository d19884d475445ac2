/*
 * Represents a diagram legend: an id plus one DdmLegendItemModel holding the legend's items. It
 * marshals as a "legend" element with an id attribute, followed by the item model's own child
 * element. unmarshalType reads that child back under the local name "legendItems". Unlike the
 * other loaders here, it throws on any unrecognised element in its namespace.
 */
package com.prirodor.sqldeveloper.diagram.data.object;

import com.prirodor.sqldeveloper.diagram.XmlMarshalException;
import com.prirodor.sqldeveloper.diagram.XmlUnmarshalException;
import com.prirodor.sqldeveloper.diagram.data.DataId;
import com.prirodor.sqldeveloper.diagram.data.DiagramDataModel;

import java.util.Collection;
import java.util.Collections;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DdmLegend extends AbstractPropertyChangeObject {
  public static final String XML_ELEMENT_NAME = "legend";

  /**
   * Stays null after the one-argument constructor until unmarshalType finds a legendItems child;
   * the two-argument constructor starts it as an empty model.
   */
  private DdmLegendItemModel _legendItemModel;

  public DdmLegend(DiagramDataModel dataModel) {
    super(dataModel);
  }
  
  public DdmLegend(DiagramDataModel dataModel, DataId id) {
    super(dataModel);
    setId(id);
    _legendItemModel = new DdmLegendItemModel(getDataModel());
  }

  public Collection getChildObjects() {
    // If no item model has been set yet, this is a one-element set holding null.
    return Collections.singleton(_legendItemModel);
  }

  public DdmLegendItemModel getLegendItemModel() {
    return _legendItemModel;
  }

  public String toString() {
    StringBuffer b = new StringBuffer();
    b.append(getClass().getName());
    b.append("[id=" + getId());
    b.append("]");
    return b.toString();
  }

  public String getXmlElementName() {
    return XML_ELEMENT_NAME;
  }

  public void unmarshalType(Node node) throws XmlUnmarshalException {
    Element elem = (Element)node;
    setId(new DataId(elem.getAttribute("id")));

    // Text nodes such as whitespace fail the Element check and are ignored.
    NodeList nodeList = node.getChildNodes();
    for (int i = 0; i < nodeList.getLength(); i++) {
      Node n = nodeList.item(i);

      if (n instanceof Element) {
        Element e = (Element)n;
        String localName = e.getLocalName();

        if ("http://sqldeveloper.prirodor.com/diagram/diagramdatamodel".equals(
              e.getNamespaceURI())) {
          if ("legendItems".equals(localName)) {
            DdmLegendItemModel model = new DdmLegendItemModel(getDataModel());
            model.unmarshalType(e);
            // If several legendItems elements appear, each replaces the previous one, so the last
            // one wins.
            _legendItemModel = model;
          } else {
            // Only unknown local names inside the diagram namespace throw; elements from other
            // namespaces pass by silently.
            throw new IllegalArgumentException(
              "unsupported element \"" + localName + "\"");
          }
        }
      }
    }
  }

  public void marshalNode(Node node) throws XmlMarshalException {
    Document doc = (node instanceof Document)
                       ? (Document)node : node.getOwnerDocument();
    Element e = doc.createElementNS(
      "http://sqldeveloper.prirodor.com/diagram/diagramdatamodel",
      "ddm:" + XML_ELEMENT_NAME);
    node.appendChild(e);
    marshalType(e);
  }

  public void marshalType(Node node) throws XmlMarshalException {
    Element e = (Element)node;
    e.setAttribute("id", getId().getValue());
    // An id and an item model must both be set, since both are dereferenced here; the item model
    // adds its own child element under the legend element.
    _legendItemModel.marshalNode(e);
  }
}
