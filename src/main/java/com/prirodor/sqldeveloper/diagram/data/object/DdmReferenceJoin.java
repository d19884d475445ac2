/*
 * Records one column pairing inside a reference: the id of a source column and the id of a target
 * column. unmarshalType reads both ids from the attributes of a referenceJoin element, and
 * marshalType writes them back. marshalNode first creates that namespaced element under a parent
 * and then calls marshalType.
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

public class DdmReferenceJoin extends DdmObject {

    public static final String XML_ELEMENT_NAME = "referenceJoin";

    private DataId _sourceColumnRefId;
    private DataId _targetColumnRefId;


/**
 * Leaves both ids null; unmarshalType is what fills them.
 */
public DdmReferenceJoin(DiagramDataModel ddm) {
    super(ddm);
}

public DdmReferenceJoin(DiagramDataModel ddm,
                        DataId sourceColumnRefId,
                        DataId targetColumnRefId) {
    super(ddm);

    _sourceColumnRefId = sourceColumnRefId;
    _targetColumnRefId = targetColumnRefId;
}

/**
 * Returns null, not an empty collection, because a join has no children; code that walks child
 * objects has to allow for that.
 */
public Collection getChildObjects() {
    return null;
}

public DataId getSourceColumnRefId() {
    return _sourceColumnRefId;
}

public DataId getTargetColumnRefId() {
    return _targetColumnRefId;
}

public String getXmlElementName() {
    return XML_ELEMENT_NAME;
}

public void unmarshalType(org.w3c.dom.Node node) throws XmlUnmarshalException {
    Element elem = (Element) node;

    // Retrieve atributes.
    _sourceColumnRefId = new DataId(elem.getAttribute("sourceColumnRefId"));
    _targetColumnRefId = new DataId(elem.getAttribute("targetColumnRefId"));
}

/**
 * The ddm: prefix is written literally with the namespace URI; readers match on local name and
 * namespace, not on the prefix.
 */
public void marshalNode(org.w3c.dom.Node node) throws XmlMarshalException {
    Document doc = (node instanceof Document) ? (Document) node
                                              : node.getOwnerDocument();
    Element ddmElem =
        doc.createElementNS("http://sqldeveloper.prirodor.com/diagram/diagramdatamodel",
                            "ddm:" + XML_ELEMENT_NAME);

    node.appendChild(ddmElem);
    marshalType(ddmElem);
}

/**
 * Writes attributes only, into an element the caller supplies, as
 * DdmReferenceJoinModel.marshalType does; both ids must be non-null.
 */
public void marshalType(org.w3c.dom.Node node) throws XmlMarshalException {
    Element ddmElem = (Element) node;

    // Set the attributes
    ddmElem.setAttribute("sourceColumnRefId", getSourceColumnRefId().getValue());
    ddmElem.setAttribute("targetColumnRefId", getTargetColumnRefId().getValue());
}

/**
 * Prints both ids through their own toString.
 */
public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append(getClass().getName());
    sb.append("[sourceColumnRefId=");
    sb.append(getSourceColumnRefId());
    sb.append(",targetColumnRefId=");
    sb.append(getTargetColumnRefId());
    sb.append("]");
    return sb.toString();
}

}
