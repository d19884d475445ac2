/*
 * Holds an ordered list of referenced data ids with no duplicates by equals, and reports each add,
 * remove and move, with list indexes, to registered listeners. It reads and writes a "refIds" XML
 * element. Each "refId" child carries one id in a "value" attribute, and the children are kept in
 * list order, so a round trip preserves order.
 */
package com.prirodor.sqldeveloper.diagram.data.object;

import com.prirodor.sqldeveloper.diagram.XmlMarshalException;
import com.prirodor.sqldeveloper.diagram.XmlUnmarshalException;
import com.prirodor.sqldeveloper.diagram.data.DataId;
import com.prirodor.sqldeveloper.diagram.data.DiagramDataModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DdmRefIdModel extends DdmObject
{
    public static final String XML_ELEMENT_NAME = "refIds";

    /**
     * Ordered DataId values; the position of each is the index listeners receive and the order in
     * which the ids are written.
     */
    private List _refIds = new ArrayList();
    private List _listeners = new ArrayList();

    public DdmRefIdModel(DiagramDataModel dataModel)
    {
        super(dataModel);
    }

    public Collection getChildObjects()
    {
        // Returns the backing list of DataId values itself, not a copy.
        return _refIds;
    }

    public int getRefIdCount()
    {
        return _refIds.size();
    }
    
    public DataId getRefId(int index)
    {
        return (DataId) _refIds.get(index);
    }
    
    /**
     * Membership is tested with equals, the same test addRefId uses to reject duplicates.
     */
    public boolean contains(DataId refId)
    {
        return _refIds.contains(refId);
    }

    /**
     * New ids always go at the end, so listeners get the list size before the add as the index; a
     * repeated id throws before any change.
     */
    public void addRefId(DataId refId)
    {
        if (_refIds.contains(refId)) {
            throw new IllegalArgumentException("object already exists");
        }
        int index = _refIds.size();
        _refIds.add(refId);

        fireRefIdAdded(refId, index);
    }
    
    public void removeRefId(DataId refId)
    {
        if (!_refIds.contains(refId)) {
            throw new IllegalArgumentException("object does not exist");
        }
        // The index is taken before removal, while the id can still be found, and is passed to
        // listeners as its former position.
        int index = _refIds.indexOf(refId);
        _refIds.remove(refId);

        fireRefIdRemoved(refId, index);
    }

    public void moveRefId(DataId refId, int toLocation)
    {
        if (!_refIds.contains(refId)) {
            throw new IllegalArgumentException("object does not exist");
        }
        int fromLocation = _refIds.indexOf(refId);
        
        // the position needs to be adjusted because the inserted object
        // actually inserted before the object currently at the to location
        int newLocation = toLocation;
        // Example with [a,b,c]: moving a (index 0) to 2 gives newLocation 1, removal leaves [b,c],
        // and inserting yields [b,a,c], so a now sits just before c, which was at index 2. Moving
        // c (index 2) to 0 keeps 0 and yields [c,a,b].
        if (newLocation > fromLocation) {
            newLocation--;
        }
        _refIds.remove(refId);
        _refIds.add(newLocation, refId);

        // Listeners receive the adjusted index, which is the id's real final position.
        fireRefIdMoved(refId, fromLocation, newLocation);
    }

    public void addRefIdModelListener(DdmRefIdModelListener listener)
    {
        _listeners.add(listener);
    }
    
    public void removeRefIdModelListener(DdmRefIdModelListener listener)
    {
        _listeners.remove(listener);
    }
    
    protected void fireRefIdAdded(DataId refId, int index)
    {
        // The size is read on each pass, so a listener added inside a callback is also notified in
        // this pass.
        for (int i= 0; i < _listeners.size(); i++) {
            DdmRefIdModelListener listener = (DdmRefIdModelListener) _listeners.get(i);
            listener.refIdAdded(this, refId, index);
        }
    }

    protected void fireRefIdRemoved(DataId refId, int index)
    {
        for (int i= 0; i < _listeners.size(); i++) {
            DdmRefIdModelListener listener = (DdmRefIdModelListener) _listeners.get(i);
            listener.refIdRemoved(this, refId, index);
        }
    }

    protected void fireRefIdMoved(DataId refId, int fromIndex, int toIndex)
    {
        for (int i= 0; i < _listeners.size(); i++) {
            DdmRefIdModelListener listener = (DdmRefIdModelListener) _listeners.get(i);
            listener.refIdMoved(this, refId, fromIndex, toIndex);
        }
    }

    public String getXmlElementName()
    {
        return XML_ELEMENT_NAME;
    }

    public void unmarshalType(Node node) throws XmlUnmarshalException 
    {
        NodeList childNodes = node.getChildNodes();
        for (int i= 0; i < childNodes.getLength(); i++) {
            Node childNode = childNodes.item(i);

            if (childNode instanceof Element) {
                Element childElement = (Element) childNode;
                String localName = childElement.getLocalName();

                if ("http://sqldeveloper.prirodor.com/diagram/diagramdatamodel".equals(childElement.getNamespaceURI())) {
                    if ("refId".equals(localName)) {
                        // Under DOM rules a missing attribute reads as an empty string, which the
                        // length check below catches along with an explicitly empty value.
                        String refId = childElement.getAttribute("value");
                        if (refId == null || refId.length() == 0) {
                            throw new XmlUnmarshalException("missing attribute \"value\" for element \"" + localName + "\"");
                        }
                        // A repeated id in the XML makes addRefId throw IllegalArgumentException,
                        // not XmlUnmarshalException, and ids read before it stay in the list.
                        addRefId(new DataId(refId));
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
        Element refElement = document.createElementNS(
            "http://sqldeveloper.prirodor.com/diagram/diagramdatamodel",
            "ddm:" + XML_ELEMENT_NAME);
        node.appendChild(refElement);
        marshalType(refElement);
    }
    
    public void marshalType(Node node) throws XmlMarshalException 
    {
        // A Document has no owner document, so when the target is the document itself it is used
        // directly.
        Document document = ((node instanceof Document) 
            ? (Document) node 
            : node.getOwnerDocument());
        Element element = (Element) node;

        for (Iterator iter = _refIds.iterator(); iter.hasNext();) {
            DataId refId = (DataId) iter.next();

            // Writes one refId element per id, in list order, with the id's value as its only
            // attribute.
            Element refIdElement = document.createElementNS(
                "http://sqldeveloper.prirodor.com/diagram/diagramdatamodel",
                "ddm:" + "refId");
            element.appendChild(refIdElement);

            refIdElement.setAttribute("value", refId.getValue());
        }
    }

    /**
     * For ids x and y, produces the class name followed by "[refIds={x,y}]", using each id's
     * toString.
     */
    public String toString()
    {
        StringBuffer buf = new StringBuffer();
        buf.append(getClass().getName());
        
        buf.append("[");
        buf.append(XML_ELEMENT_NAME).append("={");
        for (int i = 0; i < getRefIdCount(); i++) {
            if (i > 0) {
                buf.append(",");
            }
            buf.append(getRefId(i).toString());
        }
        buf.append("}");
        buf.append("]");
        
        return buf.toString();
    }
    
}
