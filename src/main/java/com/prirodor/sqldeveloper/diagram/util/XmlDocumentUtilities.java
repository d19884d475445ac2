/*
 * Converts between a Swing plain-text Document and DOM child elements named paragraph in the
 * diagram data model namespace. Unmarshalling appends the text of each matching paragraph element
 * to a new PlainDocument, separating paragraphs with newlines; marshalling walks the document's
 * line elements, trims whitespace from each line and writes one paragraph element per non-empty
 * line. Blank lines and whitespace at line edges are therefore lost in a round trip.
 */
package com.prirodor.sqldeveloper.diagram.util;

import com.prirodor.sqldeveloper.diagram.XmlMarshalException;
import com.prirodor.sqldeveloper.diagram.XmlUnmarshalException;
import com.prirodor.text.Segments;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;
import javax.swing.text.Segment;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * Provides utility methods for working with plain text documents
 * and their XML representation.
 * 
 */
public class XmlDocumentUtilities {

    /**
     * Matched against the local name only; marshalling writes it with the "ddm" prefix.
     */
    private static final String PARAGRAPH_TAG = "paragraph";

    private XmlDocumentUtilities() {
    }

    /**
     * Only direct children in the diagram data model namespace with local name paragraph are read;
     * other children are ignored.
     */
    public static Document unmarshalTypeDocument(Node typeNode) throws XmlUnmarshalException {
        PlainDocument document = new PlainDocument();
        NodeList childNodes = typeNode.getChildNodes();
        for (int i = 0; i < childNodes.getLength(); i++) {
            Node childNode = childNodes.item(i);
            if (childNode instanceof Element) {
                Element childElement = (Element)childNode;
                String localName = childElement.getLocalName();
                if ("http://sqldeveloper.prirodor.com/diagram/diagramdatamodel".equals(childElement.getNamespaceURI())
                 && PARAGRAPH_TAG.equals(localName)) {
                    unmarshalTypeParagraph(childElement, document);
                }
            }
        }
        return document;
    }

    private static void unmarshalTypeParagraph(Node paragraphNode, Document document) throws XmlUnmarshalException {
        try {
            // A newline precedes each paragraph except when the document is still empty, so "a"
            // and "b" give "a\nb"; leading empty paragraphs add no newline.
            if (document.getLength() > 0) {
                document.insertString(document.getLength(), "\n", null);
            }
        }
        catch (BadLocationException ex) {
            throw new XmlUnmarshalException(ex);
        }
        NodeList childNodes = paragraphNode.getChildNodes();
        for (int i = 0; i < childNodes.getLength(); i++) {
            Node childNode = childNodes.item(i);
            // Only Text children, including CDATA sections, contribute; nested elements and
            // comments are skipped.
            if (childNode instanceof Text) {
                Text textNode = (Text)childNode;
                char[] text = textNode.getData().toCharArray();
                try {
                    document.insertString(document.getLength(), new String(text), null);
                }
                catch (BadLocationException ex) {
                    throw new XmlUnmarshalException(ex);
                }
            }
        }
    }

    /**
     * The node may itself be the DOM Document, in which case it creates its own elements;
     * otherwise its owner document is used.
     */
    public static void marshalTypeDocument(Node typeNode, Document document) throws XmlMarshalException {
        org.w3c.dom.Document domDocument = typeNode instanceof org.w3c.dom.Document ? (org.w3c.dom.Document)typeNode
                                                                                  : typeNode.getOwnerDocument();
        // The default root element of a plain document has one child per line, and each line's end
        // offset includes its line break.
        javax.swing.text.Element rootElement = document.getDefaultRootElement();
        int elementCount = rootElement.getElementCount();
        for (int i = 0; i < elementCount; i++) {
            javax.swing.text.Element paragraph = rootElement.getElement(i);
            int startOffset = paragraph.getStartOffset();
            int endOffset = paragraph.getEndOffset();
            try {
                Segment segment = new Segment();
                document.getText(paragraph.getStartOffset(), paragraph.getEndOffset()
                                                                - paragraph.getStartOffset(), segment);
                Segment trimmedSegment = Segments.trim(segment);
                // With a segment of offset 0 and count 6 and a trimmed segment of offset 2 and
                // count 2, leading is 2 and trailing is (6 - 2) - 2 = 2, so the range shrinks to
                // start + 2 through end - 2.
                int leadingWhitespace = trimmedSegment.offset - segment.offset;
                int trailingWhitespace = (segment.count - trimmedSegment.count) - leadingWhitespace;
                startOffset += leadingWhitespace;
                endOffset -= trailingWhitespace;
            } catch (BadLocationException ex) {
                throw new XmlMarshalException(ex);
            }
            // Lines that trim to nothing produce no paragraph element.
            if (endOffset > startOffset) {
                Element paragraphNode = domDocument.createElementNS("http://sqldeveloper.prirodor.com/diagram/diagramdatamodel", "ddm:paragraph");
                typeNode.appendChild(paragraphNode);
                marshalTypeParagraph(paragraphNode, document, startOffset, endOffset);
            }
        }
    }

    private static void marshalTypeParagraph(Node paragraphNode, Document document, int startOffset, int endOffset) throws XmlMarshalException {
        org.w3c.dom.Document domDocument = paragraphNode instanceof org.w3c.dom.Document ? (org.w3c.dom.Document)paragraphNode
                                                                                         : paragraphNode.getOwnerDocument();
        try {
            // The trimmed range becomes a single text node of the paragraph element.
            paragraphNode.appendChild(domDocument.createTextNode(document.getText(startOffset, endOffset - startOffset)));
        }
        catch (BadLocationException ex) {
            throw new XmlMarshalException(ex);
        }
    }

}
