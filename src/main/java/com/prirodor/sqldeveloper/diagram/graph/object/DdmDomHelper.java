/*
 * Converts the style attributes of a JGraph cell to and from the attributes of a dgm:style XML
 * element. Reading fills a given attribute map. Colors, label position, bounds and points are set
 * only when present, while line, opacity and font settings always get a value, either from the
 * element or from a default. Writing appends a new style element and stores the same keys back, so
 * a cell's style can round trip through XML.
 */
package com.prirodor.sqldeveloper.diagram.graph.object;

import com.prirodor.sqldeveloper.diagram.XmlMarshalException;
import com.prirodor.sqldeveloper.diagram.XmlUnmarshalException;
import com.prirodor.sqldeveloper.diagram.graph.DiagramGraphModel;
import com.prirodor.sqldeveloper.diagram.util.XmlAttributes;

import java.awt.Color;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.List;

import org.jgraph.graph.AttributeMap;
import org.jgraph.graph.GraphConstants;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class DdmDomHelper {
    /**
     * Holds only static helpers, so it is never instantiated.
     */
    private DdmDomHelper() {
    }

    /**
     * Returns the same map it was given, after changing it in place.
     */
    public static AttributeMap unmarshalStyleType( Element element, AttributeMap attributeMap ) throws XmlUnmarshalException {
        Color color = XmlAttributes.getColor( element, "color" );
        if ( color != null ) {
            GraphConstants.setForeground( attributeMap, color );
        }
        color = XmlAttributes.getColor( element, "backgroundColor" );
        if ( color != null ) {
            GraphConstants.setBackground( attributeMap, color );
        }
        Point point = XmlAttributes.getPoint( element, "labelPosition" );
        if ( point != null ) {
            GraphConstants.setLabelPosition( attributeMap, point );
        }
        Rectangle rect = XmlAttributes.getRectangle( element, "bounds" );
        if ( rect != null ) {
            GraphConstants.setBounds( attributeMap, rect );
        }
        // A point list with fewer than two entries is ignored, because an edge needs at least a
        // start and an end point; the map then keeps its existing points.
        List points = XmlAttributes.getPoints( element, "points" );
        if ( points != null && points.size() > 1 ) {
            GraphConstants.setPoints( attributeMap, points );
        }
        // Missing attributes take defaults here: opaque true, line begin and end shape 0, no fill,
        // decoration size 10, line width 1 and a black line.
        GraphConstants.setOpaque( attributeMap, XmlAttributes.getBoolean( element, "opaque", true ) );
        GraphConstants.setLineBegin( attributeMap, XmlAttributes.getInt( element, "lineBeginShape", 0 ) );
        GraphConstants.setBeginFill( attributeMap, XmlAttributes.getBoolean( element, "lineBeginFill", false ) );
        GraphConstants.setBeginSize( attributeMap, XmlAttributes.getInt( element, "lineBeginSize", 10 ) );
        GraphConstants.setLineEnd( attributeMap, XmlAttributes.getInt( element, "lineEndShape", 0 ) );
        GraphConstants.setEndFill( attributeMap, XmlAttributes.getBoolean( element, "lineEndFill", false ) );
        GraphConstants.setEndSize( attributeMap, XmlAttributes.getInt( element, "lineEndSize", 10 ) );
        GraphConstants.setLineWidth( attributeMap, XmlAttributes.getFloat( element, "lineWidth", 1 ) );
        GraphConstants.setLineColor( attributeMap, XmlAttributes.getColor( element, "lineColor", Color.BLACK ) );
        {
            // Without font attributes the font is SansSerif, plain, size 12. Weight and style are
            // bit flags OR-ed into the style, so fontWeight bold plus fontStyle italic gives PLAIN
            // | BOLD | ITALIC, that is 0 | 1 | 2 = 3.
            String fontName = XmlAttributes.get( element, "fontFamily", "SansSerif" );
            int fontSize = XmlAttributes.getInt( element, "fontSize", 12 );
            int fontStyle = Font.PLAIN;
            String attrValue = XmlAttributes.get( element, "fontWeight" );
            // Any value other than bold, such as the normal that marshalStyleType writes, leaves
            // the font unbolded.
            if ( "bold".equals( attrValue ) ) {
                fontStyle = fontStyle | Font.BOLD;
            }
            attrValue = XmlAttributes.get( element, "fontStyle" );
            if ( "italic".equals( attrValue ) ) {
                fontStyle = fontStyle | Font.ITALIC;
            }
            GraphConstants.setFont( attributeMap, new Font( fontName, fontStyle, fontSize ) );
        }
        return attributeMap;
    }

    public static void marshalStyleNode( Node parent, AttributeMap attributeMap ) throws XmlMarshalException {
        // The parent may itself be a Document, whose getOwnerDocument returns null, so in that
        // case it is used directly to create the new element.
        Document doc = ( parent instanceof Document ) ? (Document) parent : parent.getOwnerDocument();
        Element element = doc.createElementNS( DiagramGraphModel.XML_NAMESPACE_URI, DiagramGraphModel.XML_NS_PREFIX + ":style" );
        parent.appendChild( element );
        marshalStyleType( element, attributeMap );
    }

    public static void marshalStyleType( Element element, AttributeMap attributeMap ) throws XmlMarshalException {
        XmlAttributes.setColor( element, "color", GraphConstants.getForeground( attributeMap ) );
        XmlAttributes.setColor( element, "backgroundColor", GraphConstants.getBackground( attributeMap ) );
        XmlAttributes.setPoint( element, "labelPosition", GraphConstants.getLabelPosition( attributeMap ) );
        // Points are written when the map has any, otherwise bounds, so an element carries one or
        // the other; unmarshalStyleType accepts either.
        List points = GraphConstants.getPoints( attributeMap );
        if ( points != null ) {
            XmlAttributes.setPoints( element, "points", points );
        } else {
            XmlAttributes.setRectangle( element, "bounds", GraphConstants.getBounds( attributeMap ) );
        }
        XmlAttributes.setBoolean( element, "opaque", GraphConstants.isOpaque( attributeMap ) );
        XmlAttributes.setInt( element, "lineBeginShape", GraphConstants.getLineBegin( attributeMap ) );
        XmlAttributes.setBoolean( element, "lineBeginFill", GraphConstants.isBeginFill( attributeMap ) );
        XmlAttributes.setInt( element, "lineBeginSize", GraphConstants.getBeginSize( attributeMap ) );
        XmlAttributes.setInt( element, "lineEndShape", GraphConstants.getLineEnd( attributeMap ) );
        XmlAttributes.setBoolean( element, "lineEndFill", GraphConstants.isEndFill( attributeMap ) );
        XmlAttributes.setInt( element, "lineEndSize", GraphConstants.getEndSize( attributeMap ) );
        XmlAttributes.setFloat( element, "lineWidth", GraphConstants.getLineWidth( attributeMap ) );
        XmlAttributes.setColor( element, "lineColor", GraphConstants.getLineColor( attributeMap ) );
        // With no font in the map the font attributes are left out, and reading then falls back to
        // SansSerif 12 plain.
        Font font = GraphConstants.getFont( attributeMap );
        if ( font != null ) {
            XmlAttributes.set( element, "fontFamily", font.getFamily() );
            XmlAttributes.setInt( element, "fontSize", font.getSize() );
            XmlAttributes.set( element, "fontWeight", font.isBold() ? "bold" : "normal" );
            XmlAttributes.set( element, "fontStyle", font.isItalic() ? "italic" : "normal" );
        }
    }
}
