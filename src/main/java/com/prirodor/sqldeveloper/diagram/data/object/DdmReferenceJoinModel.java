/*
 * Keeps the ordered list of column pairs for one reference and tells registered listeners about
 * each add, remove and move, along with the positions involved. Every mutator checks membership
 * first, then changes the list, and only then notifies, so listeners see the list already updated.
 * unmarshalType rebuilds the list from referenceJoin children through addReferenceJoin, so
 * listeners attached beforehand are told of each loaded join. marshalType writes one element per
 * join in list order, so the order survives a save and load.
 */
package com.prirodor.sqldeveloper.diagram.data.object;

import com.prirodor.sqldeveloper.diagram.XmlMarshalException;
import com.prirodor.sqldeveloper.diagram.XmlUnmarshalException;
import com.prirodor.sqldeveloper.diagram.data.DiagramDataModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DdmReferenceJoinModel extends DdmObject {

    public static final String XML_ELEMENT_NAME = "referenceJoins";

    /**
     * Order matters: it is the order written to XML and the index space used in listener events.
     */
    private List _referenceJoins;
    /**
     * A plain list, so a listener added twice is called twice, and removal drops only its first
     * occurrence.
     */
    private List _listeners;


public DdmReferenceJoinModel(DiagramDataModel ddm) {
    super(ddm);

    _referenceJoins = new ArrayList();
    _listeners      = new ArrayList();
}

/**
 * Returns the backing list itself, so edits made through it reach no listener.
 */
public Collection getChildObjects() {
    return _referenceJoins;
}

public int getReferenceJoinCount() {
    return _referenceJoins.size();
}

public DdmReferenceJoin getReferenceJoin(int index) {
    return ((DdmReferenceJoin) _referenceJoins.get(index));
}

/**
 * Membership is tested with equals; a join already present raises IllegalArgumentException. The
 * event index is the new last position, captured before the add.
 */
public void addReferenceJoin(DdmReferenceJoin referenceJoin) {
    if (_referenceJoins.contains(referenceJoin))
        throw new IllegalArgumentException("object already exists");
    int index = _referenceJoins.size();
    _referenceJoins.add(referenceJoin);
    fireReferenceJoinAdded(referenceJoin, index);
}

public void removeReferenceJoin(DdmReferenceJoin referenceJoin) {
    if (!_referenceJoins.contains(referenceJoin))
        throw new IllegalArgumentException("object does not exist");
    // The index is taken before removal, so listeners receive the position the join held.
    int index = _referenceJoins.indexOf(referenceJoin);
    _referenceJoins.remove(referenceJoin);
    fireReferenceJoinRemoved(referenceJoin, index);
}

/**
 * newIndex names the position before which the join is inserted, counted in the list as it was,
 * and must lie from 0 to the join count. Example with [A,B,C,D]: moving A (old 0) to 3 gives a
 * corrected index of 2, removal leaves [B,C,D], and the insert yields [B,C,A,D]. Moving D (old 3)
 * to 1 keeps 1 and yields [A,D,B,C]. Listeners receive the corrected index.
 */
public void moveReferenceJoin(DdmReferenceJoin referenceJoin, int newIndex) {
    if (!_referenceJoins.contains(referenceJoin))
        throw new IllegalArgumentException("object does not exist");
    int oldIndex = _referenceJoins.indexOf(referenceJoin);
    // Removing the join first shifts the later positions down by one
    int correctedIndex = (newIndex > oldIndex) ? newIndex - 1 : newIndex;
    _referenceJoins.remove(referenceJoin);
    _referenceJoins.add(correctedIndex, referenceJoin);
    fireReferenceJoinMoved(referenceJoin, oldIndex, correctedIndex);
}

public void addReferenceJoinModelListener(DdmReferenceJoinModelListener listener) {
    _listeners.add(listener);
}

public void removeReferenceJoinModelListener(DdmReferenceJoinModelListener listener) {
    _listeners.remove(listener);
}

/**
 * Listeners are called in registration order on the calling thread; an exception thrown by one
 * stops the rest.
 */
protected void fireReferenceJoinAdded(DdmReferenceJoin referenceJoin, int index) {
    for (int i = 0; i < _listeners.size(); i++) {
        ((DdmReferenceJoinModelListener) _listeners.get(i)).referenceJoinAdded(
            this, referenceJoin, index);
    }
}

protected void fireReferenceJoinRemoved(DdmReferenceJoin referenceJoin, int index) {
    for (int i = 0; i < _listeners.size(); i++) {
        ((DdmReferenceJoinModelListener) _listeners.get(i)).referenceJoinRemoved(
            this, referenceJoin, index);
    }
}

protected void fireReferenceJoinMoved(DdmReferenceJoin referenceJoin, int oldIndex,
                                      int newIndex) {
    for (int i = 0; i < _listeners.size(); i++) {
        ((DdmReferenceJoinModelListener) _listeners.get(i)).referenceJoinMoved(
            this, referenceJoin, oldIndex, newIndex);
    }
}

public String getXmlElementName() {
    return XML_ELEMENT_NAME;
}

public void unmarshalType(org.w3c.dom.Node node) throws XmlUnmarshalException {
    NodeList nodes = node.getChildNodes();
    for (int i = 0; i < nodes.getLength(); i++) {
        Node child = nodes.item(i);

        if (child instanceof Element) {
            Element childElem    = (Element) child;
            String  elementName  = childElem.getLocalName();
            String  elementSpace = childElem.getNamespaceURI();

            // Matching needs a namespace-aware DOM, since getLocalName and getNamespaceURI return
            // null otherwise and no child would be read.
            if ("http://sqldeveloper.prirodor.com/diagram/diagramdatamodel".equals(elementSpace)) {
                if (DdmReferenceJoin.XML_ELEMENT_NAME.equals(elementName)) {
                    DdmReferenceJoin referenceJoin =
                        new DdmReferenceJoin(getDataModel());
                    referenceJoin.unmarshalType(childElem);
                    addReferenceJoin(referenceJoin);
                }
            }
        }
    }
}

public void marshalNode(org.w3c.dom.Node node) throws XmlMarshalException {
    Document doc = (node instanceof Document) ? (Document) node
                                              : node.getOwnerDocument();
    Element ddmElem =
        doc.createElementNS("http://sqldeveloper.prirodor.com/diagram/diagramdatamodel",
                            "ddm:" + XML_ELEMENT_NAME);

    node.appendChild(ddmElem);
    marshalType(ddmElem);
}

public void marshalType(org.w3c.dom.Node node) throws XmlMarshalException {
    Document doc =
        (node instanceof Document) ? (Document) node
                                   : node.getOwnerDocument();
    Element ddmElem = (Element) node;

    // Add the reference joins
    Iterator iter = _referenceJoins.iterator();
    while (iter.hasNext()) {
        DdmReferenceJoin referenceJoin = (DdmReferenceJoin) iter.next();

        Element referenceJoinElement =
            doc.createElementNS("http://sqldeveloper.prirodor.com/diagram/diagramdatamodel",
                                "ddm:" +
                                    DdmReferenceJoin.XML_ELEMENT_NAME);
        ddmElem.appendChild(referenceJoinElement);
        referenceJoin.marshalType(referenceJoinElement);
    }
}

public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append(getClass().getName());
    sb.append("[referenceJoins={");
    for (int i = 0; i < getReferenceJoinCount(); i++) {
        if (i > 0)
            sb.append(",");
        sb.append("ref:").append(getReferenceJoin(i));
    }
    sb.append("}");
    sb.append("]");
    return sb.toString();
}

}
