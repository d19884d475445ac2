/*
 * Holds the set of references in a diagram data model and notifies listeners when one is added or
 * removed. Storage is a HashSet, so iteration order is unspecified. Callers get a read-only live
 * view, and changes go through addReference and removeReference, which check membership before
 * changing the set and firing. unmarshalType loads reference children through addReference, while
 * marshalType copies the set and sorts it by name with a locale Collator, so the written XML has a
 * repeatable order.
 */
package com.prirodor.sqldeveloper.diagram.data.object;

import com.prirodor.sqldeveloper.diagram.XmlMarshalException;
import com.prirodor.sqldeveloper.diagram.XmlUnmarshalException;
import com.prirodor.sqldeveloper.diagram.data.DiagramDataModel;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DdmReferenceModel extends DdmObject {

    public static final String XML_ELEMENT_NAME = "references";

    private Set  _references;
    /**
     * Read-only view over _references, built once; it reflects later adds and removes.
     */
    private Set  _unmodifiableReferences;
    private List _listeners;


public DdmReferenceModel(DiagramDataModel ddm) {
    super(ddm);

    _references = new HashSet();
    _unmodifiableReferences = Collections.unmodifiableSet(_references);
    _listeners  = new ArrayList();
}

public Collection getChildObjects() {
    return _unmodifiableReferences;
}

public int getReferenceCount() {
    return _references.size();
}

public Collection getReferences() {
    return _unmodifiableReferences;
}

/**
 * Linear scan. References with a null name never match, and a null argument finds nothing. When
 * several references share a name, which one is returned depends on hash order.
 */
public DdmReference getReferenceForName(String name) {
    Iterator iter = _references.iterator();
    while (iter.hasNext()) {
        DdmReference ref = (DdmReference) iter.next();
        if (ref.getName() != null && ref.getName().equals(name))
            return ref;
    }
    return null;
}

/**
 * Membership uses the set's equals and hashCode; a duplicate raises IllegalArgumentException and
 * no event fires.
 */
public void addReference(DdmReference tableReference) {
    if (_references.contains(tableReference))
        throw new IllegalArgumentException("object already exists");
    _references.add(tableReference);
    fireReferenceAdded(tableReference);
}

public void removeReference(DdmReference tableReference) {
    if (!_references.contains(tableReference))
        throw new IllegalArgumentException("object does not exist");
    _references.remove(tableReference);
    fireReferenceRemoved(tableReference);
}

public void addReferenceModelListener(DdmReferenceModelListener listener) {
    _listeners.add(listener);
}

public void removeReferenceModelListener(DdmReferenceModelListener listener) {
    _listeners.remove(listener);
}

/**
 * Listeners run in registration order, after the set has already changed.
 */
protected void fireReferenceAdded(DdmReference tableReference) {
    for (int i = 0; i < _listeners.size(); i++) {
        ((DdmReferenceModelListener) _listeners.get(i)).referenceAdded(
            this, tableReference);
    }
}

protected void fireReferenceRemoved(DdmReference tableReference) {
    for (int i = 0; i < _listeners.size(); i++) {
        ((DdmReferenceModelListener) _listeners.get(i)).referenceRemoved(
            this, tableReference);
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

            if ("http://sqldeveloper.prirodor.com/diagram/diagramdatamodel".equals(elementSpace)) {
                // Each loaded reference is added through addReference, so listeners registered
                // beforehand receive referenceAdded, and a duplicate aborts loading with
                // IllegalArgumentException.
                if (DdmReference.XML_ELEMENT_NAME.equals(elementName)) {
                    DdmReference tableReference =
                        new DdmReference(getDataModel());
                    tableReference.unmarshalType(childElem);
                    addReference(tableReference);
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

    // Add the references, sorted by name
    List tmpReferences = new ArrayList(_references);
    final Collator collator = Collator.getInstance();
    // TERTIARY strength keeps names that differ only in case or accents unequal; the order still
    // follows the default locale, so it can differ between machines with different locales.
    collator.setStrength(Collator.TERTIARY);
    Collections.sort(tmpReferences, new Comparator() {
        public int compare(Object obj1, Object obj2) {
            // Bridges the raw Comparator interface to the typed overload below.
            return compare((DdmReference) obj1, (DdmReference) obj2);
        }
        public int compare(DdmReference ref1, DdmReference ref2) {
            return collator.compare(ref1.getName(), ref2.getName());
        }
    });

    Iterator iter = tmpReferences.iterator();
    while (iter.hasNext()) {
        DdmReference tableReference = (DdmReference) iter.next();

        Element tableReferenceElement =
            doc.createElementNS("http://sqldeveloper.prirodor.com/diagram/diagramdatamodel",
                                "ddm:" +
                                    DdmReference.XML_ELEMENT_NAME);
        ddmElem.appendChild(tableReferenceElement);
        tableReference.marshalType(tableReferenceElement);
    }
}

/**
 * Element order here follows the HashSet, not the sorted order used in XML.
 */
public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append(getClass().getName());
    sb.append("[references=" + _references);
    sb.append("]");
    return sb.toString();
}

}
