/*
 * Holds one table column's attributes: name, type name, optional size and scale, nullability and
 * default value. It reads and writes them as attributes of a single namespaced XML element. The
 * setters notify property listeners, but the full constructor and unmarshalType assign fields
 * directly, so building or loading a column fires no events. marshalNode creates the element named
 * by the subclass's getXmlElementName and hands it to marshalType to fill.
 */
package com.prirodor.sqldeveloper.diagram.data.object;

import com.prirodor.sqldeveloper.diagram.XmlMarshalException;
import com.prirodor.sqldeveloper.diagram.XmlUnmarshalException;
import com.prirodor.sqldeveloper.diagram.data.DataId;
import com.prirodor.sqldeveloper.diagram.data.DiagramDataModel;

import java.util.Collection;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public abstract class DdmColumn extends AbstractPropertyChangeObject {
  private String _name;
  private String _typeName;
  /**
   * Size and scale are boxed so that null can mean "not given"; in XML that case is written as an
   * empty attribute.
   */
  private Integer _size;
  private Integer _scale;
  private boolean _nullable;
  private String _defaultValue;

  public DdmColumn(DiagramDataModel dataModel) {
    super(dataModel);
  }

  /**
   * Fields are assigned directly rather than through the setters, so construction fires no change
   * events.
   */
  public DdmColumn(DiagramDataModel dataModel, DataId id,
                   String name, String typeName, Integer size, Integer scale,
                   boolean nullable, String defaultValue) {
    super(dataModel);
    setId(id);
    _name = name;
    _typeName = typeName;
    _size = size;
    _scale = scale;
    _nullable = nullable;
    _defaultValue = defaultValue;
  }

  /**
   * Columns are leaves and return null rather than an empty collection, so code walking child
   * objects must handle null.
   */
  public Collection getChildObjects() {
    return null;
  }

  public String getName() {
    return _name;
  }

  public void setName(String name) {
    String oldValue = _name;
    _name = name;
    firePropertyChange("name", oldValue, _name);
  }

  public String getTypeName() {
    return _typeName;
  }

  public void setTypeName(String typeName) {
    String oldValue = _typeName;
    _typeName = typeName;
    firePropertyChange("typeName", oldValue, _typeName);
  }

  public Integer getSize() {
    return _size;
  }

  public void setSize(Integer size) {
    Integer oldValue = _size;
    _size = size;
    firePropertyChange("size", oldValue, _size);
  }
  
  public Integer getScale() {
    return _scale;
  }
  
  public void setScale(Integer scale) {
    Integer oldValue = _scale;
    _scale = scale;
    firePropertyChange("scale", oldValue, _scale);
  }

  public boolean isNullable() {
    return _nullable;
  }

  public void setNullable(boolean nullable) {
    boolean oldValue = _nullable;
    _nullable = nullable;
    firePropertyChange("nullable", oldValue, _nullable);
  }

  public String getDefaultValue() {
    return _defaultValue;
  }
  
  public void setDefaultValue(String defaultValue) {
    String oldValue = _defaultValue;
    _defaultValue = defaultValue;
    firePropertyChange("defaultValue", oldValue, _defaultValue);
  }

  public void unmarshalType(Node node) throws XmlUnmarshalException {
    Element e = (Element)node;
    setId(new DataId(e.getAttribute("id")));
    _name = e.getAttribute("name");
    _typeName = e.getAttribute("typeName");
    String size = e.getAttribute("size");
    // An empty or missing size becomes null; any other text is parsed by new Integer, for example
    // "20" gives 20, and text such as "20a" throws NumberFormatException out of this method.
    _size = (size != null && size.length() > 0)
                   ? new Integer(size) : null;
    String scale = e.getAttribute("scale");
    _scale = (scale != null && scale.length() > 0)
                 ? new Integer(scale) : null;
    // Boolean.valueOf gives true only for "true" in any letter case; any other text, including an
    // absent attribute, gives false.
    _nullable = Boolean.valueOf(e.getAttribute("nullable"));
    // Read back as stored, so a default that was null when marshalled returns as the empty
    // attribute text rather than null.
    _defaultValue = e.getAttribute("defaultValue");
  }

  public void marshalNode(Node node) throws XmlMarshalException {
    // Accepts either a Document, whose new element becomes a direct child, or any node inside one,
    // whose owner document then creates the element.
    Document doc = (node instanceof Document)
                       ? (Document)node : node.getOwnerDocument();
    Element e = doc.createElementNS(
      "http://sqldeveloper.prirodor.com/diagram/diagramdatamodel",
      "ddm:" + getXmlElementName());
    node.appendChild(e);
    marshalType(e);
  }

  public void marshalType(Node node) throws XmlMarshalException {
    Element e = (Element)node;
    // An id must be set before marshalling, because getId().getValue() is called without a null
    // check.
    e.setAttribute("id", getId().getValue());
    e.setAttribute("name", getName());
    e.setAttribute("typeName", getTypeName());
    // A null size is written as an empty attribute, the form unmarshalType maps back to null; size
    // 20 is written as "20".
    e.setAttribute("size", getSize() != null
                               ? getSize().toString() : "");
    e.setAttribute("scale", getScale() != null
                                ? getScale().toString() : "");
    e.setAttribute("nullable", Boolean.toString(isNullable()));
    e.setAttribute("defaultValue", getDefaultValue() != null
                                       ? getDefaultValue() : "");
  }

  /**
   * Only id, name and type name are shown; size, scale, nullability and default are left out.
   */
  public String toString() {
    StringBuffer b = new StringBuffer();
    b.append(getClass().getName());
    b.append("[id=" + getId());
    b.append(",name=" + getName());
    b.append(",typeName=" + getTypeName());
    b.append("]");
    return b.toString();
  }
}
