/*
 * Represents a table as a data-set cell in the diagram and stores it as a dgm:table XML element.
 * Its default style is the parent's defaults plus a fixed background colour. unmarshalType
 * resolves the refId to a DdmTable in the model, sets it as the data set, applies any style child
 * to the cell's attributes and inserts the cell into the model with no connections. marshalNode
 * appends the element and marshalType writes the refId and style that unmarshalType reads back.
 */
package com.prirodor.sqldeveloper.diagram.graph.object;

import com.prirodor.sqldeveloper.diagram.XmlMarshalException;
import com.prirodor.sqldeveloper.diagram.XmlUnmarshalException;
import com.prirodor.sqldeveloper.diagram.data.DataId;
import com.prirodor.sqldeveloper.diagram.data.object.DdmObject;
import com.prirodor.sqldeveloper.diagram.data.object.DdmTable;
import com.prirodor.sqldeveloper.diagram.graph.DiagramGraphModel;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.jgraph.graph.AttributeMap;
import org.jgraph.graph.ConnectionSet;
import org.jgraph.graph.GraphConstants;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Table cell.
 *
 */
public class DgmTableCell extends DgmDataSetCell {
	public static final String XML_ELEMENT_NAME = "table";

	public DgmTableCell() {
		this(null);		
	}

	public DgmTableCell(DdmTable table) {
		super(table);
	}

	/**
	 * Update cell attribute to default settings.
	 * 
	 * @param map
	 *            cell attributes
	 */
	public void configureDefaultStyle(AttributeMap map) {
		super.configureDefaultStyle(map);
		// Applied after the parent's defaults so this background replaces any background the
		// parent sets.
		GraphConstants.setBackground(map, new Color(0xffffa0));
	}

	public DdmTable getTable() {
		return (DdmTable) getDataSet();
	}
	
	public String getXmlElementName() {
		return XML_ELEMENT_NAME;
	}

	public void unmarshalType(Node node, DiagramGraphModel model) throws XmlUnmarshalException {
		Element element = (Element) node;

		DdmObject obj = model.getDiagramDataObject(new DataId(element.getAttribute("refId")));
		// A missing id or an id naming something other than a table both fail here, because the
		// instanceof test rejects null.
		if (!(obj instanceof DdmTable)) {
			throw new XmlUnmarshalException("table " + element.getAttribute("refId") + " not found");
		}
		setDataSet((DdmTable) obj);
		
		AttributeMap attr = null;

		NodeList children = node.getChildNodes();
		for (int k=0; k<children.getLength(); k++) {
			Node child = children.item(k);
			if (child instanceof Element) {
				Element childElement = (Element) child;
				String localName = childElement.getLocalName();
				// style
				if ("http://sqldeveloper.prirodor.com/diagram/diagramgraphmodel".equals(childElement.getNamespaceURI())
						&& "style".equals(localName)) {
					attr = new AttributeMap();
					// Style attributes go directly into this cell's own attribute map.
					DdmDomHelper.unmarshalStyleType(childElement, getAttributes());
				}
			}
		}

		List cells = new ArrayList();
		Map attributes = new Hashtable();
		// Left empty because a table cell is a vertex; reference edges connect to it later through
		// its ports.
		ConnectionSet cs = new ConnectionSet();

		// Insert new child
		cells.add(this);
		if (attr != null) {
			attributes.put(this, attr);
		}
		
		Object[] arr = cells.toArray();
		model.insert(arr, attributes, cs, null, null);
	}

	public void marshalNode(Node node) throws XmlMarshalException {
		Document doc = (node instanceof Document) ? (Document)node : node.getOwnerDocument();

		Element elem = doc.createElementNS("http://sqldeveloper.prirodor.com/diagram/diagramgraphmodel", "dgm:" + XML_ELEMENT_NAME);
		node.appendChild(elem);
		
		marshalType(elem);
	}
	
	public void marshalType(Node node) throws XmlMarshalException {
		Element elem = (Element) node;
		// The data set's id is the value unmarshalType later resolves through the model.
		elem.setAttribute("refId", getDataSet().getId().getValue());
		
		DdmDomHelper.marshalStyleNode(elem, getAttributes());
	}
}
