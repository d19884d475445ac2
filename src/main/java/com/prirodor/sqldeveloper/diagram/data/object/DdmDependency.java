/*
 * Records a named, directed link between two other model objects, held as their ids rather than as
 * object references. Only the name has a setter that fires a change event; source and target are
 * fixed by the constructor or by unmarshalType. It reads and writes itself as a "dependency"
 * element carrying id, name, sourceRefId and targetRefId attributes.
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

public class DdmDependency extends AbstractPropertyChangeObject {
  public static final String XML_ELEMENT_NAME = "dependency";

  private String _name;
  private DataId _sourceRefId;
  private DataId _targetRefId;

  /**
   * Leaves every field null; unmarshalType is expected to fill them before the object is
   * marshalled.
   */
  public DdmDependency(DiagramDataModel dataModel) {
    super(dataModel);
  }

  public DdmDependency(DiagramDataModel dataModel, DataId id,
                       String name, DataId sourceRefId, DataId targetRefId) {
    super(dataModel);
    setId(id);
    _name = name;
    _sourceRefId = sourceRefId;
    _targetRefId = targetRefId;
  }

  /**
   * Returns a fresh two-element array, source first and target second; both entries are null on an
   * object built with the one-argument constructor and not yet unmarshalled.
   */
  public DataId[] getReferencedIds() {
    return new DataId[] {_sourceRefId, _targetRefId};
  }

  public Collection getChildObjects() {
    // Unlike DdmColumn, a leaf here returns an empty immutable set rather than null.
    return Collections.EMPTY_SET;
  }

  public String getName() {
    return _name;
  }

  public void setName(String name) {
    String oldName = _name;
    _name = name;
    firePropertyChange("name", oldName, _name);
  }

  public DataId getSourceRefId() {
    return _sourceRefId;
  }

  public DataId getTargetRefId() {
    return _targetRefId;
  }

  public String getXmlElementName() {
    return XML_ELEMENT_NAME;
  }

  public void unmarshalType(Node node) throws XmlUnmarshalException {
    Element e = (Element)node;
    // Fields are assigned directly rather than through setName, so loading fires no change events.
    setId(new DataId(e.getAttribute("id")));
    _name = e.getAttribute("name");
    _sourceRefId = new DataId(e.getAttribute("sourceRefId"));
    _targetRefId = new DataId(e.getAttribute("targetRefId"));
  }

  public void marshalNode(Node node) throws XmlMarshalException {
    Document doc = (node instanceof Document)
                       ? (Document)node : node.getOwnerDocument();
    // Uses the constant instead of getXmlElementName, so a subclass overriding that method would
    // still be written as "dependency".
    Element e = doc.createElementNS(
      "http://sqldeveloper.prirodor.com/diagram/diagramdatamodel",
      "ddm:" + XML_ELEMENT_NAME);
    node.appendChild(e);
    marshalType(e);
  }

  public void marshalType(Node node) throws XmlMarshalException {
    Element e = (Element)node;
    // All three ids must be set, since getId, getSourceRefId and getTargetRefId are dereferenced
    // without null checks.
    e.setAttribute("id", getId().getValue());
    e.setAttribute("name", getName());
    e.setAttribute("sourceRefId", getSourceRefId().getValue());
    e.setAttribute("targetRefId", getTargetRefId().getValue());
  }

  public String toString() {
    StringBuffer b = new StringBuffer();
    b.append(getClass().getName());
    b.append("[id=" + getId());
    b.append(",name=" + getName());
    b.append(",sourceRefId=" + getSourceRefId());
    b.append(",targetRefId=" + getTargetRefId());
    b.append("]");
    return b.toString();
  }
}
