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
 * The <code>DdmTableColumnModel</code> class.
 */
public class DdmTableColumnModel extends DdmObject
{
    /**
     * The xml element name.
     */
    public static final String XML_ELEMENT_NAME = "tableColumns";

    /**
     * The list of table columns.
     */
    private List _tableColumns;

    /**
     * The list of <code>DdmTableColumnModelListener</code>s.
     */
    private List _listeners;

    /**
     * Constructs a new <code>DdmTableColumnModel</code> instance linked to the
     * supplied data model.
     * 
     * @param dataModel  The data model.
     */
    public DdmTableColumnModel(DiagramDataModel dataModel)
    {
        super(dataModel);
        
        _tableColumns = new ArrayList();
        _listeners = new ArrayList();
    }


    //---------------------------------------------------------------
    // DdmObject overrides
    //---------------------------------------------------------------

    public Collection getChildObjects()
    {
        return _tableColumns;
    }


    //===============================================================
    // PUBLIC API
    //===============================================================

    /**
     * Gets the number of table columns.
     * 
     * @return  The number of table columns.
     */
    public int getTableColumnCount()
    {
        return _tableColumns.size();
    }
    
    /**
     * Gets the table column at the specified index.
     * 
     * @param index  The column index.
     * @return  The table column at <code>index</code>.
     */
    public DdmTableColumn getTableColumn(int index)
    {
        return (DdmTableColumn)_tableColumns.get(index);
    }

    /**
     * Gets the table column with the given name.
     * 
     * @param name  The table column name.
     * @return  The table column associated with <code>name</code>.
     */
    public DdmTableColumn getTableColumnForName(String name)
    {
        for (Iterator i = _tableColumns.iterator(); i.hasNext(); )
        {
            DdmTableColumn tableColumn = (DdmTableColumn)i.next();
            
            if (tableColumn.getName() != null && tableColumn.getName().equals(name))
            {
                return tableColumn;
            }
        }
        
        return null;
    }
    
    /**
     * Adds the specified table column to the model and fires a
     * <code>tableColumnAdded</code> event.
     * 
     * @param tableColumn  The table column to be added.
     */
    public void addTableColumn(DdmTableColumn tableColumn)
    {
        if (_tableColumns.contains(tableColumn))
        {
            throw new IllegalArgumentException("object already exists");
        }
        
        int index = _tableColumns.size(); // append to end
        _tableColumns.add(tableColumn);
        fireTableColumnAdded(tableColumn, index);
    }

    /**
     * Removes the specified table column from the model and fires a
     * <code>tableColumnRemoved</code> event.
     * 
     * @param tableColumn  The table column to be removed.
     */
    public void removeTableColumn(DdmTableColumn tableColumn)
    {
        if (!_tableColumns.contains(tableColumn))
        {
            throw new IllegalArgumentException("object does not exist");
        }
        
        int index = _tableColumns.indexOf(tableColumn);
        _tableColumns.remove(tableColumn);
        fireTableColumnRemoved(tableColumn, index);
    }
    
    /**
     * Moves the specified tableColumn to a new index and fires a
     * <code>tableColumnMoved</code> event.
     * 
     * @param tableColumn  The table column to be moved.
     * @param newIndex  The new index.
     */
    public void moveTableColumn(DdmTableColumn tableColumn, int newIndex)
    {
        if (!_tableColumns.contains(tableColumn))
        {
            throw new IllegalArgumentException("object does not exist");
        }
        
        int oldIndex = _tableColumns.indexOf(tableColumn);
        // removing the column shifts the later positions down by one
        if (newIndex > oldIndex)
        {
            newIndex = newIndex - 1;
        }
        
        _tableColumns.remove(tableColumn);
        _tableColumns.add(newIndex, tableColumn);
        fireTableColumnMoved(tableColumn, oldIndex, newIndex);
    }

    /**
     * Adds the table column model listener.
     * 
     * @param listener  The listener to add.
     */
    public void addTableColumnModelListener(DdmTableColumnModelListener listener)
    {
        _listeners.add(listener);
    }

    /**
     * Removes the table column model listener.
     * 
     * @param listener  The listener to remove.
     */
    public void removeTableColumnModelListener(DdmTableColumnModelListener listener)
    {
        _listeners.remove(listener);
    }
    
    /**
     * Fires a <code>tableColumnAdded</code> event.
     * 
     * @param tableColumn  The <code>DdmTableColumn</code> being added.
     * @param index  The index to which <code>tableColumn</code> is being added.
     */
    protected void fireTableColumnAdded(DdmTableColumn tableColumn, int index)
    {
        for (int i = 0; i < _listeners.size(); i++)
        {
            ((DdmTableColumnModelListener)_listeners.get(i)).tableColumnAdded(this, tableColumn, index);
        }
    }

    /**
     * Fires a <code>tableColumnRemoved</code> event.
     * 
     * @param tableColumn  The <code>DdmTableColumn</code> being removed.
     * @param index  The index in which <code>tableColumn</code> was inserted.
     */
    protected void fireTableColumnRemoved(DdmTableColumn tableColumn, int index)
    {
        for (int i = 0; i < _listeners.size(); i++)
        {
            ((DdmTableColumnModelListener)_listeners.get(i)).tableColumnRemoved(this, tableColumn, index);
        }
    }
    
    /**
     * Fires a <code>tableColumnMoved</code> event.
     * 
     * @param tableColumn  The <code>DdmTableColumn</code> being moved.
     * @param oldIndex  The previous index of <code>tableColumn</code>.
     * @param newIndex  The new index of <code>tableColumn</code>.
     */
    protected void fireTableColumnMoved(DdmTableColumn tableColumn, int oldIndex, int newIndex)
    {
        for (int i = 0; i < _listeners.size(); i++)
        {
            ((DdmTableColumnModelListener)_listeners.get(i)).tableColumnMoved(this, tableColumn, oldIndex, newIndex);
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
                
                // tableColumn
                if ("http://sqldeveloper.prirodor.com/diagram/diagramdatamodel".equals(childElement.getNamespaceURI()) &&
                    "tableColumn".equals(localName))
                {
                    DdmTableColumn tableColumn = new DdmTableColumn(getDataModel());
                    tableColumn.unmarshalType(childElement);
                    addTableColumn(tableColumn);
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
        
        Element tableColumnModelElement = document.createElementNS("http://sqldeveloper.prirodor.com/diagram/diagramdatamodel", "ddm:" + XML_ELEMENT_NAME);
        node.appendChild(tableColumnModelElement);
        marshalType(tableColumnModelElement);
    }

    public void marshalType(Node node)
        throws XmlMarshalException
    {
        Document document = (node instanceof Document) ? (Document)node : node.getOwnerDocument();
        Element tableColumnModelElement = (Element)node;
        
        for (Iterator i = _tableColumns.iterator(); i.hasNext(); )
        {
            Element tableColumnElement = document.createElementNS("http://sqldeveloper.prirodor.com/diagram/diagramdatamodel", "ddm:tableColumn");
            tableColumnModelElement.appendChild(tableColumnElement);
            
            DdmTableColumn tableColumn = (DdmTableColumn)i.next();
            tableColumn.marshalType(tableColumnElement);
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
        sb.append("tableColumns=");
        sb.append("{");
        for (int i = 0; i < getTableColumnCount(); i++)
        {
            DdmTableColumn tableColumn = getTableColumn(i);
            
            if (i > 0)
            {
                sb.append(",");
            }

            sb.append(tableColumn.getName());
        }
        sb.append("}");
        sb.append("]");
        
        return sb.toString();
    }
}
