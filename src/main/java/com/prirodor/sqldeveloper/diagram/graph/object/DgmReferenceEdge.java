/*
 * Represents a reference between two diagram data objects as a JGraph edge and handles its XML
 * round trip. The constructor and unmarshalType both make the edge non-editable, give it a filled
 * line end and label it with the reference name, and a reference whose source and target ids are
 * equal gets SelfReferenceRouting. marshalNode creates a dgm:reference element and marshalType
 * fills it with the refId and style; unmarshalType reads such an element back, resolving refId
 * through the model. Both end cells must already be in the model before unmarshalType runs,
 * because it connects the edge to their first child.
 */
package com.prirodor.sqldeveloper.diagram.graph.object;

import com.prirodor.sqldeveloper.diagram.XmlMarshalException;
import com.prirodor.sqldeveloper.diagram.XmlUnmarshalException;
import com.prirodor.sqldeveloper.diagram.data.DataId;
import com.prirodor.sqldeveloper.diagram.data.object.DdmObject;
import com.prirodor.sqldeveloper.diagram.data.object.DdmReference;
import com.prirodor.sqldeveloper.diagram.graph.DiagramGraphModel;

import java.awt.Color;
import java.awt.Font;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.jgraph.graph.AttributeMap;
import org.jgraph.graph.ConnectionSet;
import org.jgraph.graph.DefaultEdge;
import org.jgraph.graph.DefaultGraphCell;
import org.jgraph.graph.DefaultPort;
import org.jgraph.graph.EdgeView;
import org.jgraph.graph.GraphCell;
import org.jgraph.graph.GraphConstants;
import org.jgraph.graph.GraphLayoutCache;
import org.jgraph.graph.PortView;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A foreign key / primary key reference relation in the diagram.
 *
 */
public class DgmReferenceEdge extends DefaultEdge implements DgmGraphCell {
	public static final String XML_ELEMENT_NAME = "reference";
	
	/**
	 * Null only when built with the no-argument constructor; unmarshalType fills it, and toString,
	 * getToolTipText and marshalType read it.
	 */
	private DdmReference _reference;
	
	public DgmReferenceEdge() {
		this(null);		
	}

	public DgmReferenceEdge(DdmReference reference) {
		super();
		
		_reference = reference;		

		AttributeMap map = getAttributes();
		GraphConstants.setEditable(map, false);
		GraphConstants.setLineEnd(map, 2);
		GraphConstants.setEndFill(map, true);
		if (_reference != null) {
			GraphConstants.setValue(map, _reference.getName());
			// A reference from a data object to itself is routed as a loop outside the cell
			// instead of a straight line.
			if (_reference.getSourceRefId().equals(_reference.getTargetRefId())) {
				GraphConstants.setRouting(map, new SelfReferenceRouting());
			}
		}
	}

	/**
	 * Update cell attribute to default settings.
	 * 
	 * @param map
	 *            cell attributes
	 */
	public void configureDefaultStyle(AttributeMap map) {
		GraphConstants.setForeground(map, Color.BLACK);
		GraphConstants.setFont(map, new Font("SansSerif", Font.PLAIN, 12));
	}

	public DdmReference getReference() {
		return _reference;
	}
	
	public String getToolTipText() {
		return getReference().getName();
	}
	
	public String getXmlElementName() {
		return XML_ELEMENT_NAME;
	}
	
	public void unmarshalType(Node node, DiagramGraphModel model) throws XmlUnmarshalException {
		Element element = (Element) node;

		// The instanceof test below also rejects a null lookup result, so an unknown id throws
		// instead of failing later.
		DdmObject obj = model.getDiagramDataObject(new DataId(element.getAttribute("refId")));
		if (!(obj instanceof DdmReference)) {
			throw new XmlUnmarshalException("reference " + element.getAttribute("refId") + " not found");
		}
		_reference = (DdmReference) obj;

		// Holds the label and routing. It is passed to insert as this edge's attribute change,
		// while style children are written straight into getAttributes().
		AttributeMap labelAttr = new AttributeMap();
		GraphConstants.setValue(labelAttr, _reference.getName());
		if (_reference.getSourceRefId().equals(_reference.getTargetRefId())) {
			GraphConstants.setRouting(labelAttr, new SelfReferenceRouting());
		}

		NodeList children = node.getChildNodes();
		for (int k=0; k<children.getLength(); k++) {
			Node child = children.item(k);
			if (child instanceof Element) {
				Element childElement = (Element) child;
				String localName = childElement.getLocalName();
				// style
				if ("http://sqldeveloper.prirodor.com/diagram/diagramgraphmodel".equals(childElement.getNamespaceURI())
						&& "style".equals(localName)) {
					DdmDomHelper.unmarshalStyleType(childElement, getAttributes());
				}
			}
		}

		List cells = new ArrayList();
		Map attributes = new Hashtable();
		ConnectionSet cs = new ConnectionSet();

		// Insert new child
		cells.add(this);
		attributes.put(this, labelAttr);
		
		Object[] arr = cells.toArray();

		// Get source of edge
		DefaultGraphCell obj2 = (DefaultGraphCell) model.getDiagramGraphCell(_reference.getSourceRefId());
		// Looked up by the reference's own source and target ids, so the table cells must have
		// been unmarshalled earlier in the same load.
		if (obj2 == null) {
			throw new XmlUnmarshalException("source cell not found by reference " + element.getAttribute("refId"));
		}
		DefaultGraphCell obj3 = (DefaultGraphCell) model.getDiagramGraphCell(_reference.getTargetRefId());
		if (obj3 == null) {
			throw new XmlUnmarshalException("target cell not found by reference " + element.getAttribute("refId"));
		}

		// connect edge to source and target ports
		cs.connect(this, obj2.getChildAt(0), obj3.getChildAt(0));
		
		// Insert the new cell into the model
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
		// Only the id and the style are stored; the route points are rebuilt by the routing after
		// loading.
		elem.setAttribute("refId", _reference.getId().getValue());
		
		DdmDomHelper.marshalStyleNode(elem, getAttributes());

		// No points are written for this edge type
	}
	
	public String toString() {
		return _reference.getName();
	}

	static class SelfReferenceRouting extends DefaultEdge.DefaultRouting {
		
		/**
		 * Distance in pixel from cell corner in which the reference path arc is displayed.
		 */
		public static final double RADIUS = 40.0;
		/**
		 * Radius in corner of arc pattern which goes diagonal.
		 */
		public static final double RADIUS_CORNER = RADIUS / Math.sqrt(2.0); 

		/**
		 * With exactly three points, only the middle one is moved for a self reference. Otherwise
		 * the source and target points come from port locations or view centres, and the points in
		 * between are replaced.
		 */
		public List route(GraphLayoutCache cache, EdgeView edge) {
			List points = edge.getPoints();
			if (!(edge instanceof DgmReferenceView)) {
				System.err.println("warning: edge is not a DgmReferenceView");
				return super.route(cache, edge);
			}
			DgmReferenceEdge referenceEdge = ((DgmReferenceView) edge).getReferenceEdge();
			referenceEdge.getReference().getName();

			int count = points.size();
			// The middle point's region relative to the source cell is -1, 0 or +1 on each axis.
			// Example: bounds x=100, y=100, w=200, h=100 give centre (200,150); a point at
			// (350,120) yields regionX=+1, regionY=0 and moves to (200+100+40, 150) = (340,150).
			if (count == 3) {
				// detect in which direction the cell is and display a view arc path accordingly
				Rectangle2D cellBounds = GraphConstants.getBounds(((GraphCell) ((DefaultPort) referenceEdge.getSource()).getParent()).getAttributes());

				Point2D pt = (Point2D) points.get(1);
				int regionY = 0;
				int regionX = 0;
				if (pt.getX() < cellBounds.getCenterX() - cellBounds.getWidth()/2.0) {
					regionX = -1;
				} else if (pt.getX() > cellBounds.getCenterX() + cellBounds.getWidth()/2.0) {
					regionX = +1;
				}
				if (pt.getY() < cellBounds.getCenterY() - cellBounds.getHeight()/2.0) {
					regionY = -1;
				} else if (pt.getY() > cellBounds.getCenterY() + cellBounds.getHeight()/2.0) {
					regionY = +1;
				}
				// A point inside the cell is treated as below it.
				if (regionX == 0 && regionY == 0) {
					regionY = 1;
				}
				// Diagonal regions use RADIUS_CORNER (40/√2 ≈ 28.3) on both axes, so the offset
				// from the corner is about RADIUS long.
				if (regionX != 0 && regionY != 0) {
					pt.setLocation(
							cellBounds.getCenterX() + regionX * (cellBounds.getWidth()/2.0 + RADIUS_CORNER),
							cellBounds.getCenterY() + regionY * (cellBounds.getHeight()/2.0 + RADIUS_CORNER));
				} else if (regionX != 0) {
					pt.setLocation(
							cellBounds.getCenterX() + regionX * (cellBounds.getWidth()/2.0 + RADIUS),
							cellBounds.getCenterY());
				} else if (regionY != 0) {
					pt.setLocation(
							cellBounds.getCenterX(),
							cellBounds.getCenterY() + regionY * (cellBounds.getHeight()/2.0 + RADIUS));
				}					
				return points;
			}

			Point2D source = edge.getPoint(0);
			if (edge.getSource() instanceof PortView) {
				source = ((PortView) edge.getSource()).getLocation(null);
			} else if (edge.getSource() != null) {
				Rectangle2D bounds = edge.getSource().getBounds();
				source = edge.getAttributes().createPoint(bounds.getCenterX(), bounds.getCenterY());
			}
			Point2D target = edge.getPoint(count - 1);
			if (edge.getTarget() instanceof PortView) {
				target = ((PortView) edge.getTarget()).getLocation(null);
			} else if (edge.getTarget() != null) {
				Rectangle2D temp = edge.getTarget().getBounds();
				target = edge.getAttributes().createPoint(temp.getCenterX(),
						temp.getCenterY());
			}

			// Without both end points no path can be built, so the points stay as they are.
			if (source == null || target == null) {
				return points;
			}

			Point2D[] hp = null;
			// Same source and target view: one point 20 pixels below the middle of the cell's
			// bottom edge.
			if (edge.getSource() != null && edge.getSource() == edge.getTarget()) {
				// For self-reference a single point below the cell
				Rectangle2D bounds = edge.getSource().getParentView().getBounds();
				hp = new Point2D[1];
				hp[0] = edge.getAttributes().createPoint(bounds.getX() + bounds.getWidth() / 2, bounds.getY()+bounds.getHeight()+20);				
			} else {
				// Routes the points of the path through the center
				double xLine = Math.abs(source.getX() - target.getX());
				double yLine = Math.abs(source.getY() - target.getY());
				
				double xPt = source.getX() + (target.getX() - source.getX()) / 2;
				double yPt = source.getY() + (target.getY() - source.getY()) / 2;
				// Example: source (0,0), target (100,40) gives xLine 100 > yLine 40 and xPt 50, so
				// the bends are (50,0) and (50,40).
				if (xLine > yLine) {
					// display a 4 point path with a vertical middle segment
					hp = new Point2D[2];
					hp[0] = edge.getAttributes().createPoint(xPt, source.getY());
					hp[1] = edge.getAttributes().createPoint(xPt, target.getY());
				} else {
					hp = new Point2D[2];
					hp[0] = edge.getAttributes().createPoint(source.getX(), yPt);
					hp[1] = edge.getAttributes().createPoint(target.getX(), yPt);
				}
			}
			// Existing middle points are overwritten and missing ones inserted, keeping the first
			// and last points in place.
			for (int i = 0; i < hp.length; i++) {
				if (points.size() > i + 2) {
					points.set(i + 1, hp[i]);
				} else {
					points.add(i + 1, hp[i]);
				}
			}
			// Extra middle points from an earlier, longer path are dropped, leaving exactly
			// hp.length + 2 points.
			while (points.size() > hp.length + 2) {
				points.remove(points.size() - 2);
			}
			return points;
		}

	}
}
