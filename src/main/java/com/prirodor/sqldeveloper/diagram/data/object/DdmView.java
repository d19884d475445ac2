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

/**
 * The <code>DdmView</code> class.
 */
public class DdmView extends DdmDataSet
{
    /**
     * The XML element name.
     */
    public static final String XML_ELEMENT_NAME = "view";

    /**
     * The view column model.
     */
    private DdmViewColumnModel _viewColumnModel;
    

    /**
     * Constructs a new uninitialized <code>DdmView</code> instance linked to
     * the supplied data model.
     * 
     * @param dataModel  The data model.
     */
    public DdmView(DiagramDataModel dataModel)
    {
        super(dataModel);
    }

    /**
     * Constructs a new <code>DdmView</code> instance linked to the
     * supplied data model.
     * 
     * @param dataModel  The data model.
     * @param id  The unique ID associated with the view.
     * @param name  The unique name associated with the view.
     */
    public DdmView(DiagramDataModel dataModel, DataId id, String name)
    {
        super(dataModel, id, name);
        
        _viewColumnModel = new DdmViewColumnModel(getDataModel());
    }


    //---------------------------------------------------------------
    // DdmObject overrides
    //---------------------------------------------------------------

    public Collection getChildObjects()
    {
        return Collections.singleton(_viewColumnModel);
    }


    //===============================================================
    // PUBLIC API
    //===============================================================

    /**
     * Gets the view column model.
     * 
     * @return  The view column model.
     */
    public DdmViewColumnModel getViewColumnModel()
    {
        return _viewColumnModel;
    }


    //---------------------------------------------------------------
    // DdmObject Overrides
    //---------------------------------------------------------------

    /**
     * Gets the XML element name associated with this object.
     * 
     * @return  The XML element name associated with this object.
     */
    public String getXmlElementName()
    {
        return XML_ELEMENT_NAME;
    }

    public void unmarshalType(Node node)
        throws XmlUnmarshalException
    {
        Element element = (Element)node;

        setId(new DataId(element.getAttribute("id")));
        setName(element.getAttribute("name"));

        NodeList childNodes = node.getChildNodes();
        for (int i = 0; i < childNodes.getLength(); i++)
        {
            Node childNode = childNodes.item(i);
            
            if (childNode instanceof Element)
            {
                Element childElement = (Element)childNode;
                String localName = childElement.getLocalName();
                
                // viewColumns
                if ("http://sqldeveloper.prirodor.com/diagram/diagramdatamodel".equals(childElement.getNamespaceURI()) &&
                    DdmViewColumnModel.XML_ELEMENT_NAME.equals(localName))
                {
                    DdmViewColumnModel viewColumnModel = new DdmViewColumnModel(getDataModel());
                    viewColumnModel.unmarshalType(childElement);
                    _viewColumnModel = viewColumnModel;
                }
            }
        }
    }


    //---------------------------------------------------------------
    // DdmNode Methods
    //---------------------------------------------------------------

    public void marshalNode(Node node)
        throws XmlMarshalException
    {
        Document document = (node instanceof Document) ? (Document)node : node.getOwnerDocument();
        
        Element viewElement = document.createElementNS("http://sqldeveloper.prirodor.com/diagram/diagramdatamodel", "ddm:" + XML_ELEMENT_NAME);
        node.appendChild(viewElement);
        marshalType(viewElement);
    }

    public void marshalType(Node node)
        throws XmlMarshalException
    {
        Document document = (node instanceof Document) ? (Document)node : node.getOwnerDocument();
        Element viewElement = (Element)node;

        viewElement.setAttribute("id", getId().getValue());
        viewElement.setAttribute("name", getName());

        Element viewColumnModelElement = document.createElementNS("http://sqldeveloper.prirodor.com/diagram/diagramdatamodel", "ddm:" + DdmViewColumnModel.XML_ELEMENT_NAME);
        viewElement.appendChild(viewColumnModelElement);
        _viewColumnModel.marshalType(viewColumnModelElement);
    }
}
