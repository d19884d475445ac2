/*
 * Holds the diagram's jgraph cells on top of a separate data model and reads and writes them as
 * XML in one namespace. Loading runs unmarshalNode, then unmarshalType, then one method per group,
 * each creating table, view, reference or dependency cells that unmarshal themselves against this
 * model, after which edges are pushed behind the other cells. Saving writes a root element holding
 * four group elements and sends each root cell to its group. Each change event fired through the
 * model sets the modified flag, which only setModified(false) clears.
 */
package com.prirodor.sqldeveloper.diagram.graph;

import com.prirodor.sqldeveloper.diagram.DiagramModel;
import com.prirodor.sqldeveloper.diagram.XmlMarshalException;
import com.prirodor.sqldeveloper.diagram.XmlUnmarshalException;
import com.prirodor.sqldeveloper.diagram.data.DataId;
import com.prirodor.sqldeveloper.diagram.data.object.DdmObject;
import com.prirodor.sqldeveloper.diagram.graph.object.DgmDependencyEdge;
import com.prirodor.sqldeveloper.diagram.graph.object.DgmGraphCell;
import com.prirodor.sqldeveloper.diagram.graph.object.DgmReferenceEdge;
import com.prirodor.sqldeveloper.diagram.graph.object.DgmTableCell;
import com.prirodor.sqldeveloper.diagram.graph.object.DgmViewCell;

import java.util.ArrayList;
import java.util.List;

import org.jgraph.event.GraphModelEvent;
import org.jgraph.graph.DefaultGraphModel;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Class DefaultDiagramGraphModel.
 */
public class DefaultDiagramGraphModel extends DefaultGraphModel
	implements DiagramGraphModel
{
	// underlying data model
	private final DiagramModel _diagramModel;

	// modified indicator
	private boolean _modified;

	/**
	 * The data model is used only for getDiagramDataObject lookups; a new graph model starts
	 * unmodified.
	 */
	public DefaultDiagramGraphModel(DiagramModel diagramModel)
	{
		super();

		// save model
		_diagramModel = diagramModel;

		// not modified
		_modified = false;
	}

	public boolean isModified()
	{
		return _modified;
	}

	public void setModified(boolean modified)
	{
		_modified = modified;
	}

	/**
	 * The flag is set after the base class has notified listeners, whatever the source of the
	 * change, so it stays set until a caller clears it.
	 */
	protected void fireGraphChanged(Object source, GraphModelEvent.GraphModelChange edit)
	{
		super.fireGraphChanged(source, edit);

		// model has been modified
		setModified(true);
	}

	/**
	 * Delegates directly to the data model, so the result is whatever its lookup returns.
	 */
	public DdmObject getDiagramDataObject(DataId dataId)
	{
		return _diagramModel.getObject(dataId);
	}

	/**
	 * Scans only the root cells in order, comparing the id of each cell's data object; the first
	 * match wins, root cells of other types are skipped, and null means no root carries the id.
	 */
	public DgmGraphCell getDiagramGraphCell(DataId dataId)
	{
		int rootCount = getRootCount();
		for (int index = 0; index < rootCount; index++)
		{
			Object graphCell = getRootAt(index);
			if (graphCell instanceof DgmTableCell)
			{
				DgmTableCell diagramTableCell = (DgmTableCell)graphCell;
				if (diagramTableCell.getTable().getId().equals(dataId))
				{
					return diagramTableCell;
				}
			}
			else if (graphCell instanceof DgmViewCell)
			{
				DgmViewCell diagramViewCell = (DgmViewCell)graphCell;
				if (diagramViewCell.getView().getId().equals(dataId))
				{
					return diagramViewCell;
				}
			}
			else if (graphCell instanceof DgmReferenceEdge)
			{
				DgmReferenceEdge diagramReferenceEdge = (DgmReferenceEdge)graphCell;
				if (diagramReferenceEdge.getReference().getId().equals(dataId))
				{
					return diagramReferenceEdge;
				}
			}
			else if (graphCell instanceof DgmDependencyEdge)
			{
				DgmDependencyEdge diagramDependencyEdge = (DgmDependencyEdge)graphCell;
				if (diagramDependencyEdge.getDependency().getId().equals(dataId))
				{
					return diagramDependencyEdge;
				}
			}
		}

		return null;
	}

	/**
	 * Expects the parent of the diagramGraphModel element; elements with other names or namespaces
	 * are ignored and non-element children are skipped. Nodes built without namespace support have
	 * no namespace URI and so match nothing.
	 */
	public void unmarshalNode(Node node) throws XmlUnmarshalException
	{
		NodeList nodeList = node.getChildNodes();
		for (int index = 0; index < nodeList.getLength(); index++)
		{
			Node child = nodeList.item(index);

			if (child instanceof Element)
			{
				Element element = (Element)child;
				String localName = element.getLocalName();
				if ("http://sqldeveloper.prirodor.com/diagram/diagramgraphmodel".equals(element.getNamespaceURI()))
				{
					if ("diagramGraphModel".equals(localName))
					{
						unmarshalType(element);
					}
				}
			}
		}
	}

	/**
	 * Unlike unmarshalNode, an unknown element in this namespace is an error instead of being
	 * skipped; the groups may come in any order and may repeat.
	 */
	public void unmarshalType(Node node) throws XmlUnmarshalException
	{
		NodeList nodeList = node.getChildNodes();
		for (int index = 0; index < nodeList.getLength(); index++)
		{
			Node child = nodeList.item(index);

			if (child instanceof Element)
			{
				Element element = (Element)child;
				String localName = element.getLocalName();
				if ("http://sqldeveloper.prirodor.com/diagram/diagramgraphmodel".equals(element.getNamespaceURI()))
				{
					if ("tables".equals(localName))
					{
						unmarshalTables(element);
					}
					else if ("views".equals(localName))
					{
						unmarshalViews(element);
					}
					else if ("references".equals(localName))
					{
						unmarshalReferences(element);
					}
					else if ("dependencies".equals(localName))
					{
						unmarshalDependencies(element);
					}
					else
					{
						throw new XmlUnmarshalException(
							"unsupported element \"" + localName + "\"");
					}
				}
			}
		}
	}

	/**
	 * Each table element becomes a new cell that reads its own content and is handed this model;
	 * the cell is not kept here.
	 */
	private void unmarshalTables(Node node) throws XmlUnmarshalException
	{
		NodeList nodeList = node.getChildNodes();
		for (int index = 0; index < nodeList.getLength(); index++)
		{
			Node child = nodeList.item(index);

			if (child instanceof Element)
			{
				Element element = (Element)child;
				String localName = element.getLocalName();
				if ("http://sqldeveloper.prirodor.com/diagram/diagramgraphmodel".equals(element.getNamespaceURI()))
				{
					if ("table".equals(localName))
					{
						DgmTableCell cell = new DgmTableCell();
						cell.unmarshalType(element, this);
					}
					else
					{
						throw new XmlUnmarshalException(
							"unsupported element \"" + localName + "\"");
					}
				}
			}
		}
	}

	private void unmarshalViews(Node node) throws XmlUnmarshalException
	{
		NodeList nodeList = node.getChildNodes();
		for (int index = 0; index < nodeList.getLength(); index++)
		{
			Node child = nodeList.item(index);

			if (child instanceof Element)
			{
				Element element = (Element)child;
				String localName = element.getLocalName();
				if ("http://sqldeveloper.prirodor.com/diagram/diagramgraphmodel".equals(element.getNamespaceURI()))
				{
					if ("view".equals(localName))
					{
						DgmViewCell cell = new DgmViewCell();
						cell.unmarshalType(element, this);
					}
					else
					{
						throw new XmlUnmarshalException(
							"unsupported element \"" + localName + "\"");
					}
				}
			}
		}
	}

	private void unmarshalReferences(Node node) throws XmlUnmarshalException
	{
		// Reference edges are collected so they can all be moved behind the other cells in one
		// toBack call after the loop.
		List<Object> referenceCells = new ArrayList<Object>();

		NodeList nodeList = node.getChildNodes();
		for (int index = 0; index < nodeList.getLength(); index++)
		{
			Node child = nodeList.item(index);

			if (child instanceof Element)
			{
				Element element = (Element)child;
				String localName = element.getLocalName();
				if ("http://sqldeveloper.prirodor.com/diagram/diagramgraphmodel".equals(element.getNamespaceURI()))
				{
					if ("reference".equals(localName))
					{
						DgmReferenceEdge cell = new DgmReferenceEdge();
						cell.unmarshalType(element, this);
						referenceCells.add(cell);
					}
					else
					{
						throw new XmlUnmarshalException(
							"unsupported element \"" + localName + "\"");
					}
				}
			}
		}

		// move to back
		if (!referenceCells.isEmpty())
		{
			// toBack moves the edges to the start of the root order, which jgraph paints first, so
			// lines sit under table and view boxes.
			toBack(referenceCells.toArray());
		}
	}

	private void unmarshalDependencies(Node node) throws XmlUnmarshalException
	{
		List<Object> dependencyCells = new ArrayList<Object>();

		NodeList nodeList = node.getChildNodes();
		for (int index = 0; index < nodeList.getLength(); index++)
		{
			Node child = nodeList.item(index);

			if (child instanceof Element)
			{
				Element element = (Element)child;
				String localName = element.getLocalName();
				if ("http://sqldeveloper.prirodor.com/diagram/diagramgraphmodel".equals(element.getNamespaceURI()))
				{
					if ("dependency".equals(localName))
					{
						DgmDependencyEdge cell = new DgmDependencyEdge();
						cell.unmarshalType(element, this);
						dependencyCells.add(cell);
					}
					else
					{
						throw new XmlUnmarshalException(
							"unsupported element \"" + localName + "\"");
					}
				}
			}
		}

		// move to back
		if (!dependencyCells.isEmpty())
		{
			// Same ordering step as for references, applied to dependency edges.
			toBack(dependencyCells.toArray());
		}
	}

	/**
	 * node may be the Document itself or any node in it; the dgm prefix is declared with an
	 * explicit xmlns attribute because createElementNS does not add a namespace declaration on its
	 * own.
	 */
	public void marshalNode(Node node) throws XmlMarshalException
	{
		Document document = (node instanceof Document) ?
			(Document)node : node.getOwnerDocument();
		Element element = document.createElementNS(
			"http://sqldeveloper.prirodor.com/diagram/diagramgraphmodel",
			"dgm:diagramGraphModel");
		element.setAttributeNS("http://www.w3.org/2000/xmlns/",
			"xmlns:dgm",
			"http://sqldeveloper.prirodor.com/diagram/diagramgraphmodel");
		node.appendChild(element);

		marshalType(element);
	}

	public void marshalType(Node node) throws XmlMarshalException
	{
		// node must be the element created by marshalNode, since passing a Document fails at the
		// cast.
		Document document = (node instanceof Document) ?
			(Document)node : node.getOwnerDocument();
		Element elementDiagramGraphModel = (Element)node;

		// create tables element
		Element elementTables = document.createElementNS(
			"http://sqldeveloper.prirodor.com/diagram/diagramgraphmodel",
			"dgm:tables");
		elementDiagramGraphModel.appendChild(elementTables);

		// create views element
		Element elementViews = document.createElementNS(
			"http://sqldeveloper.prirodor.com/diagram/diagramgraphmodel",
			"dgm:views");
		elementDiagramGraphModel.appendChild(elementViews);

		// create references element
		Element elementReferences = document.createElementNS(
			"http://sqldeveloper.prirodor.com/diagram/diagramgraphmodel",
			"dgm:references");
		elementDiagramGraphModel.appendChild(elementReferences);

		// create dependencies element
		Element elementDependencies = document.createElementNS(
			"http://sqldeveloper.prirodor.com/diagram/diagramgraphmodel",
			"dgm:dependencies");
		elementDiagramGraphModel.appendChild(elementDependencies);

		// marshal root items
		int rootCount = getRootCount();
		// The four group elements are written even when empty, and each root cell appends itself
		// to its group in root order.
		for (int index = 0; index < rootCount; index++)
		{
			Object graphCell = getRootAt(index);
			if (graphCell instanceof DgmTableCell)
			{
				DgmTableCell diagramTableCell = (DgmTableCell)graphCell;
				diagramTableCell.marshalNode(elementTables);
			}
			else if (graphCell instanceof DgmViewCell)
			{
				DgmViewCell diagramViewCell = (DgmViewCell)graphCell;
				diagramViewCell.marshalNode(elementViews);
			}
			else if (graphCell instanceof DgmReferenceEdge)
			{
				DgmReferenceEdge diagramReferenceEdge = (DgmReferenceEdge)graphCell;
				diagramReferenceEdge.marshalNode(elementReferences);
			}
			else if (graphCell instanceof DgmDependencyEdge)
			{
				DgmDependencyEdge diagramDependencyEdge = (DgmDependencyEdge)graphCell;
				diagramDependencyEdge.marshalNode(elementDependencies);
			}
			else
			{
				// Any other root type stops the whole write, leaving the elements already appended
				// in the document.
				throw new XmlMarshalException(
					"unsupported root " + graphCell);
			}
		}
	}
}
