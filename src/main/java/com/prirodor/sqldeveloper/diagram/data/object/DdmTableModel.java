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

/**
 * The <code>DdmTableModel</code> class.
 */
public class DdmTableModel extends DdmObject
{
    /**
     * The xml element name.
     */
    public static final String XML_ELEMENT_NAME = "tables";

    /**
     * The set of tables.
     */
    private Set _tables;
    
    /**
     * An unmodifiable view of the set of tables.
     */
    private Set _unmodifiableTables;

    /**
     * The list of <code>DdmTableModelListener</code>s.
     */
    private List _listeners;

    /**
     * Constructs a new <code>DdmTableModel</code> instance linked to the
     * supplied data model.
     * 
     * @param dataModel  The data model.
     */
    public DdmTableModel(DiagramDataModel dataModel)
    {
        super(dataModel);
        
        _tables = new HashSet();
        _unmodifiableTables = Collections.unmodifiableSet(_tables);
        _listeners = new ArrayList();
    }


    //---------------------------------------------------------------
    // DdmObject overrides
    //---------------------------------------------------------------

    public Collection getChildObjects()
    {
        return _unmodifiableTables;
    }


    //===============================================================
    // PUBLIC API
    //===============================================================

    /**
     * Gets the number of tables.
     * 
     * @return  The number of tables.
     */
    public int getTableCount()
    {
        return _tables.size();
    }
    
    /**
     * Gets all the tables.
     * 
     * @return  A <code>Collection</code> of tables.
     */
    public Collection getTables()
    {
        return _unmodifiableTables;
    }
    
    /**
     * Gets the table for the given name.
     * 
     * @param name  The table name.
     * @return  The table associated with <code>name</code>.
     */
    public DdmTable getTableForName(String name)
    {
        for (Iterator i = _tables.iterator(); i.hasNext(); )
        {
            DdmTable table = (DdmTable)i.next();
            
            if (table.getName() != null && table.getName().equals(name))
            {
                return table;
            }
        }
        
        return null;
    }
    
    /**
     * Adds the specified table to the model and fires a
     * <code>tableAdded</code> event.
     * 
     * @param table  The table to be added.
     */
    public void addTable(DdmTable table)
    {
        if (_tables.contains(table))
        {
            throw new IllegalArgumentException("object already exists");
        }
        
        _tables.add(table);
        fireTableAdded(table);
    }

    /**
     * Removes the specified table from the model and fires a
     * <code>tableRemoved</code> event.
     * 
     * @param table  The table to be removed.
     */
    public void removeTable(DdmTable table)
    {
        if (!_tables.contains(table))
        {
            throw new IllegalArgumentException("object does not exist");
        }
        
        _tables.remove(table);
        fireTableRemoved(table);
    }
    
    /**
     * Adds the table model listener.
     * 
     * @param listener  The listener to add.
     */
    public void addTableModelListener(DdmTableModelListener listener)
    {
        _listeners.add(listener);
    }

    /**
     * Removes the table model listener.
     * 
     * @param listener  The listener to remove.
     */
    public void removeTableModelListener(DdmTableModelListener listener)
    {
        _listeners.remove(listener);
    }
    
    /**
     * Fires a <code>tableAdded</code> event.
     * 
     * @param table  The <code>DdmTable</code> being added.
     */
    protected void fireTableAdded(DdmTable table)
    {
        for (int i = 0; i < _listeners.size(); i++)
        {
            ((DdmTableModelListener)_listeners.get(i)).tableAdded(this, table);
        }
    }

    /**
     * Fires a <code>tableRemoved</code> event.
     * 
     * @param table  The <code>DdmTable</code> being removed.
     */
    protected void fireTableRemoved(DdmTable table)
    {
        for (int i = 0; i < _listeners.size(); i++)
        {
            ((DdmTableModelListener)_listeners.get(i)).tableRemoved(this, table);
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
                
                // table
                if ("http://sqldeveloper.prirodor.com/diagram/diagramdatamodel".equals(childElement.getNamespaceURI()) &&
                    "table".equals(localName))
                {
                    DdmTable table = new DdmTable(getDataModel());
                    table.unmarshalType(childElement);
                    addTable(table);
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
        
        Element tableModelElement = document.createElementNS("http://sqldeveloper.prirodor.com/diagram/diagramdatamodel", "ddm:" + XML_ELEMENT_NAME);
        node.appendChild(tableModelElement);
        marshalType(tableModelElement);
    }

    public void marshalType(Node node)
        throws XmlMarshalException
    {
        Document document = (node instanceof Document) ? (Document)node : node.getOwnerDocument();
        Element tableModelElement = (Element)node;
        
        // Make a list of the tables and sort them based on name.
        List tables = new ArrayList(_tables);
        
        // Use a collator so we get some natural sorting.
        final Collator collator = Collator.getInstance();
        collator.setStrength(Collator.TERTIARY);
        
        Collections.sort(tables, new Comparator() {
            public int compare(Object o1, Object o2)
            {
                return compare((DdmTable)o1, (DdmTable)o2);
            }
            
            /**
             * Compares two tables.
             */
            public int compare(DdmTable table1, DdmTable table2)
            {
                return collator.compare(table1.getName(), table2.getName());
            }
        });
        
        for (Iterator i = tables.iterator(); i.hasNext(); )
        {
            Element tableElement = document.createElementNS("http://sqldeveloper.prirodor.com/diagram/diagramdatamodel", "ddm:table");
            tableModelElement.appendChild(tableElement);
            
            DdmTable table = (DdmTable)i.next();
            table.marshalType(tableElement);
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
        sb.append("tables=" + _tables);
        sb.append("]");
        
        return sb.toString();
    }
}
