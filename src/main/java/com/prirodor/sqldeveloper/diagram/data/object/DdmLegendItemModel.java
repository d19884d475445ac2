/*
 * Holds an ordered list of legend items for the diagram data model, rejects duplicates, and tells
 * registered listeners of each add, remove and move, passing the list indexes involved. Items are
 * read from and written to a "legendItems" XML element in the diagram namespace. On read, each
 * child element's local name chooses which legend item subclass is built. On write, items appear
 * in list order, so a round trip keeps their order.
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

public class DdmLegendItemModel extends DdmObject
{
    public static final String XML_ELEMENT_NAME = "legendItems";

    /**
     * Ordered legend items; the list order gives both the index passed to listeners and the XML
     * output order.
     */
    private List _legendItems = new ArrayList();
    /**
     * Registered listeners, called in registration order by the fire methods.
     */
    private List _listeners = new ArrayList();
    
    public DdmLegendItemModel(DiagramDataModel dataModel)
    {
        super(dataModel);
    }

    /**
     * Returns the backing list itself, so edits made through it skip the duplicate check and send
     * no events.
     */
    public Collection getChildObjects()
    {
        return _legendItems;
    }

    public int getLegendItemCount()
    {
        return _legendItems.size();
    }
    
    public DdmLegendItem getLegendItem(int index)
    {
        return (DdmLegendItem) _legendItems.get(index);
    }
    
    /**
     * The new item always goes at the end, so the index sent to listeners equals the list size
     * before the add. An item equal to one already present is rejected before any change or event.
     */
    public void addLegendItem(DdmLegendItem legendItem)
    {
        if (_legendItems.contains(legendItem)) {
            throw new IllegalArgumentException("object already exists");
        }
        int index = _legendItems.size();
        _legendItems.add(legendItem);

        fireLegendItemAdded(legendItem, index);
    }
    
    public void removeLegendItem(DdmLegendItem legendItem)
    {
        if (!_legendItems.contains(legendItem)) {
            throw new IllegalArgumentException("object does not exist");
        }
        // The index is read before removal because afterwards the item can no longer be located;
        // listeners get the position it held.
        int index = _legendItems.indexOf(legendItem);
        _legendItems.remove(legendItem);

        fireLegendItemRemoved(legendItem, index);
    }
    
    public void moveLegendItem(DdmLegendItem legendItem, int toLocation)
    {
        if (!_legendItems.contains(legendItem)) {
            throw new IllegalArgumentException("object does not exist");
        }
        int fromLocation = _legendItems.indexOf(legendItem);
        
        // the position needs to be adjusted because the inserted object
        // actually inserted before the object currently at the to location
        int newLocation = toLocation;
        // Example with [A,B,C,D]: moving A (index 0) to 3 gives newLocation 2, removal leaves
        // [B,C,D], and inserting at 2 yields [B,C,A,D]. Moving D (index 3) to 1 keeps 1 and yields
        // [A,D,B,C]. A toLocation equal to fromLocation puts the item back where it was but still
        // fires an event.
        if (newLocation > fromLocation) {
            newLocation--;
        }
        _legendItems.remove(legendItem);
        _legendItems.add(newLocation, legendItem);

        // Listeners get the adjusted index, which is the item's actual final position, not the
        // toLocation passed in.
        fireLegendItemMoved(legendItem, fromLocation, newLocation);
    }

    
    public void addLegendItemModelListener(DdmLegendItemModelListener listener)
    {
        _listeners.add(listener);
    }
    
    public void removeLegendItemModelListener(DdmLegendItemModelListener listener)
    {
        _listeners.remove(listener);
    }
    
    protected void fireLegendItemAdded(DdmLegendItem legendItem, int index)
    {
        // The list size is read on every pass, so a listener added from inside a callback is also
        // called in this same pass.
        for (int i= 0; i < _listeners.size(); i++) {
            DdmLegendItemModelListener listener = (DdmLegendItemModelListener) _listeners.get(i);
            listener.legendItemAdded(this, legendItem, index);
        }
    }

    protected void fireLegendItemRemoved(DdmLegendItem legendItem, int index)
    {
        for (int i= 0; i < _listeners.size(); i++) {
            DdmLegendItemModelListener listener = (DdmLegendItemModelListener) _listeners.get(i);
            listener.legendItemRemoved(this, legendItem, index);
        }
    }

    protected void fireLegendItemMoved(DdmLegendItem legendItem, int fromIndex, int toIndex)
    {
        for (int i= 0; i < _listeners.size(); i++) {
            DdmLegendItemModelListener listener = (DdmLegendItemModelListener) _listeners.get(i);
            listener.legendItemMoved(this, legendItem, fromIndex, toIndex);
        }
    }

    public String getXmlElementName()
    {
        return XML_ELEMENT_NAME;
    }

    /**
     * Only child elements in the diagram namespace are read; text nodes and elements of other
     * namespaces are skipped. Each item is filled from its element before addLegendItem is called,
     * so listeners see a complete item, and items are appended in document order.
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
                    DdmLegendItem childObj;

                    if ("propertyItem".equals(localName)) {
                        childObj = new DdmLegendItem.PropertyItem(getDataModel());
                    }
                    else if ("textItem".equals(localName)) {
                        childObj = new DdmLegendItem.TextItem(getDataModel());
                    }
                    else if ("colorBoxItem".equals(localName)) {
                        childObj = new DdmLegendItem.ColorTextItem(getDataModel());
                    }
                    else {
                        // An unknown local name in the diagram namespace stops unmarshalling with
                        // an unchecked exception, and items read before it stay in the list.
                        throw new IllegalArgumentException("unsupported element \"" + localName + "\"");
                    }
                    childObj.unmarshalType(childElement);
                    addLegendItem(childObj);
                }
            }
        }
    }
    
    public void marshalNode(Node node) throws XmlMarshalException 
    {
        // A Document has no owner document, so when the target is the document itself it is used
        // directly to create the element.
        Document document = ((node instanceof Document) 
            ? (Document) node 
            : node.getOwnerDocument());
        Element legendElement = document.createElementNS(
            "http://sqldeveloper.prirodor.com/diagram/diagramdatamodel",
            "ddm:" + XML_ELEMENT_NAME);
        node.appendChild(legendElement);
        marshalType(legendElement);
    }
    
    public void marshalType(Node node) throws XmlMarshalException 
    {
        Element element = (Element) node;

        // Each item appends its own element under the legend element, in list order.
        for (Iterator iter = _legendItems.iterator(); iter.hasNext();) {
            DdmLegendItem childObj = (DdmLegendItem) iter.next();
            childObj.marshalNode(element);
        }
    }

    public String toString()
    {
        // Produces the class name followed by "[legendItems={x,y}]", with each item's own toString
        // between the braces.
        StringBuffer buf = new StringBuffer();
        buf.append(getClass().getName());
        
        buf.append("[");
        buf.append(XML_ELEMENT_NAME).append("={");
        for (int i = 0; i < getLegendItemCount(); i++) {
            if (i > 0) {
                buf.append(",");
            }
            buf.append(getLegendItem(i));
        }
        buf.append("}");
        buf.append("]");
        
        return buf.toString();
    }
}
