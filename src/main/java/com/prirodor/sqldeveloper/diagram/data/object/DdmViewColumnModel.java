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

/**
 * The <code>DdmViewColumnModel</code> class.
 */
public class DdmViewColumnModel extends DdmObject
{
    /**
     * The xml element name.
     */
    public static final String XML_ELEMENT_NAME = "viewColumns";

    /**
     * The list of view columns.
     */
    private List _viewColumns;

    /**
     * The list of <code>DdmViewColumnModelListener</code>s.
     */
    private List _listeners;

    /**
     * Constructs a new <code>DdmViewColumnModel</code> instance linked to the
     * supplied data model.
     * 
     * @param dataModel  The data model.
     */
    public DdmViewColumnModel(DiagramDataModel dataModel)
    {
        super(dataModel);
        
        _viewColumns = new ArrayList();
        _listeners = new ArrayList();
    }


    //---------------------------------------------------------------
    // DdmObject overrides
    //---------------------------------------------------------------

    public Collection getChildObjects()
    {
        return _viewColumns;
    }


    //===============================================================
    // PUBLIC API
    //===============================================================

    /**
     * Gets the number of view columns.
     * 
     * @return  The number of view columns.
     */
    public int getViewColumnCount()
    {
        return _viewColumns.size();
    }
    
    /**
     * Gets the view column at the specified index.
     * 
     * @param index  The column index.
     * @return  The view column at <code>index</code>.
     */
    public DdmViewColumn getViewColumn(int index)
    {
        return (DdmViewColumn)_viewColumns.get(index);
    }

    /**
     * Gets the view column with the given name.
     * 
     * @param name  The view column name.
     * @return  The view column associated with <code>name</code>.
     */
    public DdmViewColumn getViewColumnForName(String name)
    {
        for (Iterator i = _viewColumns.iterator(); i.hasNext(); )
        {
            DdmViewColumn viewColumn = (DdmViewColumn)i.next();
            
            if (viewColumn.getName() != null && viewColumn.getName().equals(name))
            {
                return viewColumn;
            }
        }
        
        return null;
    }
    
    /**
     * Adds the specified view column to the model and fires a
     * <code>viewColumnAdded</code> event.
     * 
     * @param viewColumn  The view column to be added.
     */
    public void addViewColumn(DdmViewColumn viewColumn)
    {
        if (_viewColumns.contains(viewColumn))
        {
            throw new IllegalArgumentException("object already exists");
        }
        
        int index = _viewColumns.size(); // append to end
        _viewColumns.add(viewColumn);
        fireViewColumnAdded(viewColumn, index);
    }

    /**
     * Removes the specified view column from the model and fires a
     * <code>viewColumnRemoved</code> event.
     * 
     * @param viewColumn  The view column to be removed.
     */
    public void removeViewColumn(DdmViewColumn viewColumn)
    {
        if (!_viewColumns.contains(viewColumn))
        {
            throw new IllegalArgumentException("object does not exist");
        }
        
        int index = _viewColumns.indexOf(viewColumn);
        _viewColumns.remove(viewColumn);
        fireViewColumnRemoved(viewColumn, index);
    }
    
    /**
     * Moves the specified viewColumn to a new index and fires a
     * <code>viewColumnMoved</code> event.
     * 
     * @param viewColumn  The view column to be moved.
     * @param newIndex  The new index.
     */
    public void moveViewColumn(DdmViewColumn viewColumn, int newIndex)
    {
        if (!_viewColumns.contains(viewColumn))
        {
            throw new IllegalArgumentException("object does not exist");
        }
        
        int oldIndex = _viewColumns.indexOf(viewColumn);
        // removing the column shifts the later positions down by one
        if (newIndex > oldIndex)
        {
            newIndex = newIndex - 1;
        }
        
        _viewColumns.remove(viewColumn);
        _viewColumns.add(newIndex, viewColumn);
        fireViewColumnMoved(viewColumn, oldIndex, newIndex);
    }

    /**
     * Adds the view column model listener.
     * 
     * @param listener  The listener to add.
     */
    public void addViewColumnModelListener(DdmViewColumnModelListener listener)
    {
        _listeners.add(listener);
    }

    /**
     * Removes the view column model listener.
     * 
     * @param listener  The listener to remove.
     */
    public void removeViewColumnModelListener(DdmViewColumnModelListener listener)
    {
        _listeners.remove(listener);
    }
    
    /**
     * Fires a <code>viewColumnAdded</code> event.
     * 
     * @param viewColumn  The <code>DdmViewColumn</code> being added.
     * @param index  The index to which <code>viewColumn</code> is being added.
     */
    protected void fireViewColumnAdded(DdmViewColumn viewColumn, int index)
    {
        for (int i = 0; i < _listeners.size(); i++)
        {
            ((DdmViewColumnModelListener)_listeners.get(i)).viewColumnAdded(this, viewColumn, index);
        }
    }

    /**
     * Fires a <code>viewColumnRemoved</code> event.
     * 
     * @param viewColumn  The <code>DdmViewColumn</code> being removed.
     * @param index  The index in which <code>viewColumn</code> was inserted.
     */
    protected void fireViewColumnRemoved(DdmViewColumn viewColumn, int index)
    {
        for (int i = 0; i < _listeners.size(); i++)
        {
            ((DdmViewColumnModelListener)_listeners.get(i)).viewColumnRemoved(this, viewColumn, index);
        }
    }
    
    /**
     * Fires a <code>viewColumnMoved</code> event.
     * 
     * @param viewColumn  The <code>DdmViewColumn</code> being moved.
     * @param oldIndex  The previous index of <code>viewColumn</code>.
     * @param newIndex  The new index of <code>viewColumn</code>.
     */
    protected void fireViewColumnMoved(DdmViewColumn viewColumn, int oldIndex, int newIndex)
    {
        for (int i = 0; i < _listeners.size(); i++)
        {
            ((DdmViewColumnModelListener)_listeners.get(i)).viewColumnMoved(this, viewColumn, oldIndex, newIndex);
        }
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
        NodeList childNodes = node.getChildNodes();
        for (int i = 0; i < childNodes.getLength(); i++)
        {
            Node childNode = childNodes.item(i);
            
            if (childNode instanceof Element)
            {
                Element childElement = (Element)childNode;
                String localName = childElement.getLocalName();
                
                // viewColumn
                if ("http://sqldeveloper.prirodor.com/diagram/diagramdatamodel".equals(childElement.getNamespaceURI()) &&
                    DdmViewColumn.XML_ELEMENT_NAME.equals(localName))
                {
                    DdmViewColumn viewColumn = new DdmViewColumn(getDataModel());
                    viewColumn.unmarshalType(childElement);
                    addViewColumn(viewColumn);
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
        
        Element viewColumnModelElement = document.createElementNS("http://sqldeveloper.prirodor.com/diagram/diagramdatamodel", "ddm:" + XML_ELEMENT_NAME);
        node.appendChild(viewColumnModelElement);
        marshalType(viewColumnModelElement);
    }

    public void marshalType(Node node)
        throws XmlMarshalException
    {
        Document document = (node instanceof Document) ? (Document)node : node.getOwnerDocument();
        Element viewColumnModelElement = (Element)node;
        
        for (Iterator i = _viewColumns.iterator(); i.hasNext(); )
        {
            Element viewColumnElement = document.createElementNS("http://sqldeveloper.prirodor.com/diagram/diagramdatamodel", "ddm:" + DdmViewColumn.XML_ELEMENT_NAME);
            viewColumnModelElement.appendChild(viewColumnElement);
            
            DdmViewColumn viewColumn = (DdmViewColumn)i.next();
            viewColumn.marshalType(viewColumnElement);
        }
    }


    //---------------------------------------------------------------
    // Object Methods
    //---------------------------------------------------------------
	
    /**
     * Returns a string representation of the object.
     * 
     * @return  The string representation.
     */
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        
        sb.append(getClass().getName());
        sb.append("[");
        sb.append("viewColumns=");
        sb.append("{");
        for (int i = 0; i < getViewColumnCount(); i++)
        {
            DdmViewColumn viewColumn = getViewColumn(i);
            
            if (i > 0)
            {
                sb.append(",");
            }

            sb.append(viewColumn.getName());
        }
        sb.append("}");
        sb.append("]");
        
        return sb.toString();
    }
}
