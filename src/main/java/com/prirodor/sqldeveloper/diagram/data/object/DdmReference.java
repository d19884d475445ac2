/*
 * Holds one named link between a source and a target object, each identified by a DataId, together
 * with the DdmReferenceJoinModel that lists its column pairs. The full constructor builds an empty
 * join model. The one-argument constructor leaves every field unset until unmarshalType fills the
 * id, the name, both ids and the join model from a reference element. marshalNode creates that
 * element under a parent and hands it to marshalType. marshalType writes the attributes and then
 * has the join model fill a nested referenceJoins element, so reading and writing mirror each
 * other.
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

public class DdmReference extends AbstractPropertyChangeObject {

    public static final String XML_ELEMENT_NAME = "reference";

    private String _name;
    private DataId _sourceRefId;
    private DataId _targetRefId;

    /**
     * Owned child holding the column pairs; it is replaced as a whole when a referenceJoins
     * element is unmarshalled.
     */
    private DdmReferenceJoinModel _referenceJoinModel;


public DdmReference(DiagramDataModel ddm) {
    super(ddm);
}

public DdmReference(DiagramDataModel ddm, DataId id, String name, DataId sourceRefId, DataId targetRefId) {
    super(ddm);

    setId(id);
    _name        = name;
    _sourceRefId = sourceRefId;
    _targetRefId = targetRefId;

    _referenceJoinModel = new DdmReferenceJoinModel(getDataModel());
}

/**
 * Builds a fresh two-element array on each call, with the source first and the target second.
 */
public DataId[] getReferencedIds() {
    return new DataId[] {_sourceRefId, _targetRefId};
}

/**
 * The join model is the only child; before unmarshalling, an instance from the one-argument
 * constructor yields a set holding null.
 */
public Collection getChildObjects() {
    return Collections.singleton(_referenceJoinModel);
}

public String getName() {
    return _name;
}

/**
 * Fires a "name" property change carrying the old and new values; unmarshalType assigns _name
 * directly and fires none.
 */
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

public DdmReferenceJoinModel getReferenceJoinModel() {
    return _referenceJoinModel;
}

public String getXmlElementName() {
    return XML_ELEMENT_NAME;
}

public void unmarshalType(org.w3c.dom.Node node) throws XmlUnmarshalException {
    Element elem = (Element) node;

    // Retrieve atributes.
    setId(new DataId(elem.getAttribute("id")));
    _name        = elem.getAttribute("name");
    _sourceRefId = new DataId(elem.getAttribute("sourceRefId"));
    _targetRefId = new DataId(elem.getAttribute("targetRefId"));

    // Retrieve child elements
    NodeList nodes = node.getChildNodes();
    // Only child elements in the diagram data model namespace with the local name referenceJoins
    // are read; text nodes and other elements are skipped, and if several match, the last one
    // wins.
    for (int i = 0; i < nodes.getLength(); i++) {
        Node child = nodes.item(i);

        if (child instanceof Element) {
            Element childElem    = (Element) child;
            String  elementName  = childElem.getLocalName();
            String  elementSpace = childElem.getNamespaceURI();

            if ("http://sqldeveloper.prirodor.com/diagram/diagramdatamodel".equals(elementSpace)) {
                if        (DdmReferenceJoinModel.XML_ELEMENT_NAME.equals(elementName)) {
                    DdmReferenceJoinModel referenceJoinModel = new DdmReferenceJoinModel(getDataModel());
                    referenceJoinModel.unmarshalType(childElem);
                    _referenceJoinModel = referenceJoinModel;
                }
            }
        }
    }
}

public void marshalNode(org.w3c.dom.Node node) throws XmlMarshalException {
    // Works whether the parent is the Document itself or a node inside it.
    Document doc = (node instanceof Document) ? (Document) node
                                              : node.getOwnerDocument();
    Element ddmElem =
        doc.createElementNS("http://sqldeveloper.prirodor.com/diagram/diagramdatamodel",
                            "ddm:" + XML_ELEMENT_NAME);

    node.appendChild(ddmElem);
    marshalType(ddmElem);
}

/**
 * Expects node to be the reference element already created by the caller; the id and both ref ids
 * must be non-null, since their getValue results become attributes.
 */
public void marshalType(org.w3c.dom.Node node) throws XmlMarshalException {
    Document doc = (node instanceof Document) ? (Document) node
                                              : node.getOwnerDocument();
    Element ddmElem = (Element) node;

    // Set the attributes
    ddmElem.setAttribute("id",          getId().getValue());
    ddmElem.setAttribute("name",        getName());
    ddmElem.setAttribute("sourceRefId", getSourceRefId().getValue());
    ddmElem.setAttribute("targetRefId", getTargetRefId().getValue());

    // Add the reference joins
    Element referenceJoinsElement =
        doc.createElementNS("http://sqldeveloper.prirodor.com/diagram/diagramdatamodel",
                            "ddm:" +
                                DdmReferenceJoinModel.XML_ELEMENT_NAME);
    ddmElem.appendChild(referenceJoinsElement);
    _referenceJoinModel.marshalType(referenceJoinsElement);
}

/**
 * Join pairs are left out; only the id, name and the two ref ids appear.
 */
public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append(getClass().getName());
    sb.append("[id=");
    sb.append(getId());
    sb.append(",name=");
    sb.append(getName());
    sb.append(",sourceRefId=");
    sb.append(getSourceRefId());
    sb.append(",targetRefId=");
    sb.append(getTargetRefId());
    sb.append("]");
    return sb.toString();
}

}
