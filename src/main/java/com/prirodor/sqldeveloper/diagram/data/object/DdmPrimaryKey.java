/*
 * Represents a named primary key that has an id and a list of referenced ids held in a
 * DdmRefIdModel, which is also its only child object. A name change through setName sends a "name"
 * property change event. The key is read from and written to a "primaryKey" XML element. The id
 * and name are attributes of that element, and the reference list is a nested "refIds" element.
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

public class DdmPrimaryKey extends AbstractPropertyChangeObject
{
    public static final String XML_ELEMENT_NAME = "primaryKey";

    private String _name;
    private DdmRefIdModel _refIdModel;

    /**
     * The id, name and reference list stay unset here; unmarshalType sets them from XML.
     */
    public DdmPrimaryKey(DiagramDataModel dataModel)
    {
        super(dataModel);
    }
    
    public DdmPrimaryKey(DiagramDataModel dataModel, DataId dataId, String name)
    {
        super(dataModel);
        
        setId(dataId);
        _name = name;

        _refIdModel = new DdmRefIdModel(getDataModel());
    }
 
    public Collection getChildObjects()
    {
        // Returns a one-element collection, so the DdmObject tree walks descend into the reference
        // list.
        return Collections.singleton(_refIdModel);
    }

    public String getName()
    {
        return _name;
    }
    
    public void setName(String name)
    {
        String oldName = _name;
        _name = name;
        // The event carries both the old and the new name.
        firePropertyChange("name", oldName, _name);
    }

    public DdmRefIdModel getRefIdModel()
    {
        return _refIdModel;
    }

    public String getXmlElementName()
    {
        return XML_ELEMENT_NAME;
    }

    public void unmarshalType(Node node) throws XmlUnmarshalException 
    {
        Element rootElement = (Element) node;
        setId(new DataId(rootElement.getAttribute("id")));
        // Assigned directly rather than through setName, so reading from XML fires no property
        // change event.
        _name = rootElement.getAttribute("name");

        // list fields
        NodeList childNodes = node.getChildNodes();
        for (int i= 0; i < childNodes.getLength(); i++) {
            Node childNode = childNodes.item(i);

            if (childNode instanceof Element) {
                Element childElement = (Element) childNode;
                String localName = childElement.getLocalName();

                if ("http://sqldeveloper.prirodor.com/diagram/diagramdatamodel".equals(childElement.getNamespaceURI())) {
                    // Each matching child replaces the reference list, so if several refIds
                    // elements appear the last one wins; without one, the field keeps its previous
                    // value.
                    if (DdmRefIdModel.XML_ELEMENT_NAME.equals(localName)) {
                        DdmRefIdModel refIdModel = new DdmRefIdModel(getDataModel());
                        refIdModel.unmarshalType(childElement);
                        _refIdModel = refIdModel;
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
        Element column = document.createElementNS(
            "http://sqldeveloper.prirodor.com/diagram/diagramdatamodel",
            "ddm:" + XML_ELEMENT_NAME);
        node.appendChild(column);
        marshalType(column);
    }
    
    public void marshalType(Node node) throws XmlMarshalException 
    {
        Document document = ((node instanceof Document) 
                ? (Document) node 
                : node.getOwnerDocument());
        
        Element element = (Element) node;
        // The id must be set by this point, because its value is read without a null check.
        element.setAttribute("id", getId().getValue());
        element.setAttribute("name", getName());
        
        // Builds the refIds element here and fills it through marshalType, which gives the same
        // output as calling the list's marshalNode on this element.
        Element refIdElement = document.createElementNS(
            "http://sqldeveloper.prirodor.com/diagram/diagramdatamodel",
            "ddm:" + DdmRefIdModel.XML_ELEMENT_NAME);
        element.appendChild(refIdElement);
        _refIdModel.marshalType(refIdElement);
    }

    public String toString()
    {
        StringBuffer buf = new StringBuffer();
        buf.append(getClass().getName());
        buf.append("[id=").append(getId());
        buf.append(",name=").append(getName());
        buf.append("]");
        return buf.toString();
    }
}
