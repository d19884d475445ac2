/*
 * Represents a table in the diagram data model as a data set with an owned column model and an
 * optional primary key. The three-argument constructor creates an empty column model and no key.
 * The one-argument form leaves both unset until unmarshalType reads the id, the name, a
 * tableColumns child and an optional primaryKey child. marshalType writes the id and name, then a
 * tableColumns element, then a primaryKey element only when a key is set, so a table without a key
 * loads back with none.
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

public class DdmTable extends DdmDataSet {

    public static final String XML_ELEMENT_NAME = "table";

    private DdmTableColumnModel _tableColumnModel;
    private DdmPrimaryKey       _primaryKey;


public DdmTable(DiagramDataModel ddm) {
    super(ddm);
}

public DdmTable(DiagramDataModel ddm, DataId id, String name) {
    super(ddm, id, name);

    _tableColumnModel = new DdmTableColumnModel(getDataModel());
    _primaryKey = null;
}

/**
 * Only the column model is returned; the primary key is not listed as a child.
 */
public Collection getChildObjects() {
    return Collections.singleton(_tableColumnModel);
}

public DdmTableColumnModel getTableColumnModel() {
    return _tableColumnModel;
}

public DdmPrimaryKey getPrimaryKey() {
    return _primaryKey;
}

/**
 * Fires a "primaryKey" change with the old and new keys; passing null clears the key, and
 * marshalType then writes no primaryKey element.
 */
public void setPrimaryKey(DdmPrimaryKey primaryKey) {
    DdmPrimaryKey oldKey = _primaryKey;
    _primaryKey = primaryKey;
    firePropertyChange("primaryKey", oldKey, _primaryKey);
}

public String getXmlElementName() {
    return XML_ELEMENT_NAME;
}

public void unmarshalType(org.w3c.dom.Node node) throws XmlUnmarshalException {
    Element elem = (Element) node;

    // Retrieve atributes.
    setId(new DataId(elem.getAttribute("id")));
    setName(elem.getAttribute("name"));

    // Retrieve child elements
    NodeList nodes = node.getChildNodes();
    for (int i = 0; i < nodes.getLength(); i++) {
        Node child = nodes.item(i);

        if (child instanceof Element) {
            Element childElem    = (Element) child;
            String  elementName  = childElem.getLocalName();
            String  elementSpace = childElem.getNamespaceURI();

            if ("http://sqldeveloper.prirodor.com/diagram/diagramdatamodel".equals(elementSpace)) {
                // These child names are literal strings here and in marshalType, and the two
                // places must stay in step. A repeated element replaces the earlier one, and both
                // fields are assigned directly, without a property change.
                if        ("tableColumns".equals(elementName)) {
                    DdmTableColumnModel columns = new DdmTableColumnModel(getDataModel());
                    columns.unmarshalType(childElem);
                    _tableColumnModel = columns;
                } else if ("primaryKey".equals(elementName)) {
                    DdmPrimaryKey primaryKey = new DdmPrimaryKey(getDataModel());
                    primaryKey.unmarshalType(childElem);
                    _primaryKey = primaryKey;
                }
            }
        }
    }
}

public void marshalNode(org.w3c.dom.Node node) throws XmlMarshalException {
    // Accepts either the Document itself or any node inside it as the parent.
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

    // Set the attribute
    ddmElem.setAttribute("id",   getId().getValue());
    ddmElem.setAttribute("name", getName());

    // Add the columns
    Element columnsElement =
        doc.createElementNS("http://sqldeveloper.prirodor.com/diagram/diagramdatamodel",
                            "ddm:tableColumns");
    // The column element is always written, even for an empty model, so the column model must
    // exist before marshalling.
    ddmElem.appendChild(columnsElement);
    _tableColumnModel.marshalType(columnsElement);

    // Add the primary key
    if (_primaryKey != null) {
        Element primaryKeyElement =
            doc.createElementNS("http://sqldeveloper.prirodor.com/diagram/diagramdatamodel",
                                "ddm:primaryKey");
        ddmElem.appendChild(primaryKeyElement);
        _primaryKey.marshalType(primaryKeyElement);
    }
}

}
