/*
 * Keeps an unordered set of top-level diagram objects, rejects any object already present by
 * equals, and notifies listeners after each add or remove. Callers see the set only through a
 * read-only view, so changes have to go through addObject and removeObject, which fire events.
 * Reading an "objects" XML element builds a legend object from each "legend" child. Writing sorts
 * the objects first, so the output order does not depend on hashing.
 */
package com.prirodor.sqldeveloper.diagram.data.object;

import com.prirodor.sqldeveloper.diagram.XmlMarshalException;
import com.prirodor.sqldeveloper.diagram.XmlUnmarshalException;
import com.prirodor.sqldeveloper.diagram.data.DataId;
import com.prirodor.sqldeveloper.diagram.data.DiagramDataModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DdmObjectModel extends DdmObject
{
    public static final String XML_ELEMENT_NAME = "objects";

    /**
     * Membership is decided by the objects' equals and hashCode.
     */
    private Set _objects = new HashSet();
    /**
     * A live read-only view of _objects: it reflects later adds and removes but rejects changes
     * made through it.
     */
    private Set _unmodifiableObjects = Collections.unmodifiableSet(_objects);
    private List _listeners = new ArrayList();

    public DdmObjectModel(DiagramDataModel dataModel)
    {
        super(dataModel);
    }
    
    public Collection getChildObjects()
    {
        return _unmodifiableObjects;
    }

    public int getObjectCount()
    {
        return _objects.size();
    }
    
    public Collection getObjects()
    {
        return _unmodifiableObjects;
    }

    /**
     * Throws before changing anything, so a duplicate add fires no event.
     */
    public void addObject(DdmObject object)
    {
        if (_objects.contains(object)) {
            throw new IllegalArgumentException("object already exists");
        }
        
        _objects.add(object);
        
        fireObjectAdded(object);
    }
    
    public void removeObject(DdmObject object)
    {
        if (!_objects.contains(object)) {
            throw new IllegalArgumentException("object does not exist");
        }
        
        _objects.remove(object);

        fireObjectRemoved(object);
    }
    
    public void addObjectModelListener(DdmObjectModelListener listener)
    {
        _listeners.add(listener);
    }
    
    public void removeObjectModelListener(DdmObjectModelListener listener)
    {
        _listeners.remove(listener);
    }
    
    /**
     * The listener list size is read on each pass, so a listener added during a callback is called
     * in the same pass.
     */
    protected void fireObjectAdded(DdmObject object)
    {
        for (int i= 0; i < _listeners.size(); i++) {
            DdmObjectModelListener listener = (DdmObjectModelListener) _listeners.get(i);
            listener.objectAdded(this, object);
        }
    }

    protected void fireObjectRemoved(DdmObject object)
    {
        for (int i= 0; i < _listeners.size(); i++) {
            DdmObjectModelListener listener = (DdmObjectModelListener) _listeners.get(i);
            listener.objectRemoved(this, object);
        }
    }

    public String getXmlElementName()
    {
        return XML_ELEMENT_NAME;
    }

    /**
     * Only "legend" children in the diagram namespace are read; any other element or namespace is
     * ignored without error. Each legend is filled from its element before it is added, so
     * listeners see it complete.
     */
    public void unmarshalType(Node node) throws XmlUnmarshalException 
    {
        NodeList childNodes = node.getChildNodes();
        for (int i= 0; i < childNodes.getLength(); i++) {
            Node childNode = childNodes.item(i);

            if (childNode instanceof Element) {
                Element childElement = (Element) childNode;
                String localName = childElement.getLocalName();

                if ("http://sqldeveloper.prirodor.com/diagram/diagramdatamodel".equals(childElement.getNamespaceURI())) {
                    if ("legend".equals(localName)) {
                        DdmLegend childObj = new DdmLegend(getDataModel());
                        childObj.unmarshalType(childElement);
                        addObject(childObj);
                    }
                }
            }
        }
    }
    
    public void marshalNode(Node node) throws XmlMarshalException 
    {
        Document document = ((node instanceof Document) 
            ? (Document) node 
            : node.getOwnerDocument());
        Element objectModelElement = document.createElementNS(
            "http://sqldeveloper.prirodor.com/diagram/diagramdatamodel",
            "ddm:" + XML_ELEMENT_NAME);
        node.appendChild(objectModelElement);
        marshalType(objectModelElement);
    }
    
    /**
     * Each object appends its own element under the given node, which must be an Element because
     * it is cast.
     */
    public void marshalType(Node node) throws XmlMarshalException 
    {
        Element element = (Element) node;

        // the set is unordered, so the objects are sorted by id for a stable output order
        List objectList = new ArrayList(_objects);
        Collections.sort(objectList, DataId.idComparator);   // the Collections sort is a stable sort
        
        for (Iterator iter = objectList.iterator(); iter.hasNext();) {
            DdmObject childObj = (DdmObject) iter.next();
            childObj.marshalNode(element);
        }
    }

    public String toString()
    {
        StringBuffer buf = new StringBuffer();
        buf.append(getClass().getName());
        
        buf.append("[");
        // Prints the set in hash order, which can differ from the sorted order used when
        // marshalling.
        buf.append(XML_ELEMENT_NAME).append("=").append(_objects);
        buf.append("]");
        
        return buf.toString();
    }
}
