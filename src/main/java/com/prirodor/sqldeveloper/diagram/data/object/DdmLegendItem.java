/*
 * Serves as the base for entries shown in a legend, with four concrete kinds nested inside: plain
 * text, text with a colour, a styled Swing text document, and a property key. Each kind is written
 * through the shared marshalNode as one namespaced element named by its own XML_ELEMENT_NAME, then
 * filled in its marshalType; unmarshalType reads the same form back. Loading goes through the
 * setters, so unlike columns and dependencies a loaded item fires property change events.
 */
package com.prirodor.sqldeveloper.diagram.data.object;

import com.prirodor.sqldeveloper.diagram.XmlMarshalException;
import com.prirodor.sqldeveloper.diagram.XmlUnmarshalException;
import com.prirodor.sqldeveloper.diagram.data.DataId;
import com.prirodor.sqldeveloper.diagram.data.DiagramDataModel;
import com.prirodor.sqldeveloper.diagram.util.XmlAttributes;
import com.prirodor.sqldeveloper.diagram.util.XmlDocumentUtilities;

import java.awt.Color;
import java.util.Collection;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public abstract class DdmLegendItem extends AbstractPropertyChangeObject {
  public DdmLegendItem(DiagramDataModel dataModel) {
    super(dataModel);
  }

  public DdmLegendItem(DiagramDataModel dataModel, DataId id) {
    super(dataModel);
    setId(id);
  }

  public Collection getChildObjects() {
    // Legend items are leaves and return null rather than an empty collection.
    return null;
  }

  public void marshalNode(Node node) throws XmlMarshalException {
    Document doc = (node instanceof Document)
                       ? (Document)node : node.getOwnerDocument();
    // getXmlElementName is resolved on the runtime class, so each item kind gets its own tag
    // through this one method.
    Element e = doc.createElementNS(
      "http://sqldeveloper.prirodor.com/diagram/diagramdatamodel",
      "ddm:" + getXmlElementName());
    node.appendChild(e);
    marshalType(e);
  }

  public String toString() {
    StringBuffer b = new StringBuffer();
    b.append(getClass().getName());
    b.append("[id=" + getId());
    b.append("]");
    return b.toString();
  }

  /**
   * Legend entry showing a single string, stored in the "text" attribute.
   */
  public static class TextItem extends DdmLegendItem {
    public static final String XML_ELEMENT_NAME = "textItem";

    private String _text;

    public TextItem(DiagramDataModel dataModel, DataId id, String text) {
      super(dataModel, id);
      _text = text;
    }

    public TextItem(DiagramDataModel dataModel) {
      super(dataModel);
    }

    public String getText() {
      return _text;
    }

    public void setText(String text) {
      String oldText = _text;
      _text = text;
      firePropertyChange("text", oldText, _text);
    }


    public String getXmlElementName() {
      return XML_ELEMENT_NAME;
    }

    public void unmarshalType(Node node) throws XmlUnmarshalException {
      Element e = (Element)node;
      setId(new DataId(e.getAttribute("id")));
      // Goes through setText, so listeners already registered receive a "text" change while
      // loading.
      setText(e.getAttribute("text"));
    }

    public void marshalType(Node node) throws XmlMarshalException {
      Element e = (Element)node;
      e.setAttribute("id", getId().getValue());
      e.setAttribute("text", getText());
    }
  }


  /**
   * Adds a colour to TextItem. Its constant hides TextItem's, so getXmlElementName returns
   * "colorBoxItem", while TextItem.XML_ELEMENT_NAME still names "textItem".
   */
  public static class ColorTextItem extends TextItem {
    public static final String XML_ELEMENT_NAME = "colorBoxItem";

    private Color _color;

    public ColorTextItem(
      DiagramDataModel dataModel, DataId id, Color color, String text) {
      super(dataModel, id, text);
      _color = color;
    }

    public ColorTextItem(DiagramDataModel dataModel) {
      super(dataModel);
    }

    public Color getColor() {
      return _color;
    }

    public void setColor(Color color) {
      Color oldColor = _color;
      _color = color;
      firePropertyChange("color", oldColor, _color);
    }

    public String getXmlElementName() {
      return XML_ELEMENT_NAME;
    }

    public void unmarshalType(Node node) throws XmlUnmarshalException {
      // TextItem reads id and text first, then the colour attribute is read through XmlAttributes,
      // the same helper marshalType uses to write it.
      super.unmarshalType(node);
      setColor(XmlAttributes.getColor((Element)node, "color"));
    }

    public void marshalType(Node node) throws XmlMarshalException {
      // Mirrors unmarshalType: id and text from TextItem, then the colour attribute.
      super.marshalType(node);
      XmlAttributes.setColor((Element)node, "color", getColor());
    }
  }


  /**
   * Legend entry holding styled text. The field is fully qualified because org.w3c.dom.Document is
   * imported in this file for the XML side.
   */
  public static class DocumentItem extends DdmLegendItem {
    public static final String XML_ELEMENT_NAME = "documentItem";

    private javax.swing.text.Document _document;

    public DocumentItem(DiagramDataModel dataModel, DataId id,
                        javax.swing.text.Document document) {
      super(dataModel, id);
      _document = document;
    }

    public DocumentItem(DiagramDataModel dataModel) {
      super(dataModel);
    }

    public javax.swing.text.Document getDocument() {
      return _document;
    }

    public void setDocument(javax.swing.text.Document document) {
      javax.swing.text.Document oldDocument = _document;
      _document = document;
      firePropertyChange("document", oldDocument, _document);
    }

    public String getXmlElementName() {
      return XML_ELEMENT_NAME;
    }

    public void unmarshalType(Node node) throws XmlUnmarshalException {
      Element elem = (Element)node;
      setId(new DataId(elem.getAttribute("id")));
      // The element's content is turned back into a Swing text document by XmlDocumentUtilities,
      // and marshalType writes it through the same utility class, so that class alone defines the
      // stored form.
      setDocument(
        XmlDocumentUtilities.unmarshalTypeDocument(elem));
    }

    public void marshalType(Node node) throws XmlMarshalException {
      Element elem = (Element)node;
      elem.setAttribute("id", getId().getValue());
      XmlDocumentUtilities.marshalTypeDocument(elem, getDocument());
    }
  }


  /**
   * Legend entry identified only by a key string. setKey is private, so the key changes only at
   * construction or while unmarshalling.
   */
  public static class PropertyItem extends DdmLegendItem {
    public static final String XML_ELEMENT_NAME = "propertyItem";

    private String _key;

    public PropertyItem(DiagramDataModel dataModel, DataId id, String key) {
      super(dataModel, id);
      _key = key;
    }

    public PropertyItem(DiagramDataModel dataModel) {
      super(dataModel);
    }

    public String getKey() {
      return _key;
    }

    private void setKey(String key) {
      String oldKey = _key;
      _key = key;
      firePropertyChange("key", oldKey, _key);
    }

    public String getXmlElementName() {
      return XML_ELEMENT_NAME;
    }

    public void unmarshalType(Node node) throws XmlUnmarshalException {
      Element e = (Element)node;
      setId(new DataId(e.getAttribute("id")));
      // Goes through setKey, so listeners registered at that point receive a "key" change while
      // loading.
      setKey(e.getAttribute("key"));
    }

    public void marshalType(Node node) throws XmlMarshalException {
      Element e = (Element)node;
      e.setAttribute("id", getId().getValue());
      e.setAttribute("key", getKey());
    }
  }
}
