package com.prirodor.sqldeveloper.diagram.data.object;

import com.prirodor.sqldeveloper.diagram.data.DataId;
import com.prirodor.sqldeveloper.diagram.data.DiagramDataModel;

/**
 * The <code>DdmViewColumn</code> class.
 */
public class DdmViewColumn extends DdmColumn
{
    /**
     * The XML element name.
     */
    public static final String XML_ELEMENT_NAME = "viewColumn";

    
    /**
     * Constructs a new uninitialized <code>DdmViewColumn</code> instance
     * linked to the supplied data model.
     * 
     * @param dataModel  The data model.
     */
    public DdmViewColumn(DiagramDataModel dataModel)
    {
        super(dataModel);
    }
    
    /**
     * Constructs a new <code>DdmViewColumn</code> instance linked to the
     * supplied data model.
     * 
     * @param dataModel  The data model.
     * @param id  The unique ID associated with the column.
     * @param name  The unique name associated with the column.
     * @param dataType  The data type associated with the column.
     * @param length  The length associated with the column.
     * @param scale  The scale associated with the column.
     * @param notNull  If <code>true</code>, the column is not null, otherwise,
     *      the column is nullable.
     * @param comment  The column comment.
     */
    public DdmViewColumn(DiagramDataModel dataModel, DataId id, String name, String dataType, Integer length, Integer scale, boolean notNull, String comment)
    {
        super(dataModel, id, name, dataType, length, scale, notNull, comment);
    }
    

    //---------------------------------------------------------------
    // DdmObject overrides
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
}
