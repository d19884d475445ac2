/*
 * Holds a diagram's descriptive metadata (creator, modifier, their dates, a title and a multi-line
 * comment) and converts it to and from a dm:properties element. Scalar values become attributes,
 * written only when they are non-null. The comment becomes a child element whose text runs
 * alternate with lineBreak elements. unmarshalType reverses this, turning absent or empty
 * attributes and unparsable dates into null.
 */
package com.prirodor.sqldeveloper.diagram;

import com.prirodor.sqldeveloper.base.util.XmlDateFormat;

import java.text.ParseException;
import java.util.Date;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

public class DiagramModelProperties {

    /**
     * Local name of the element created by marshalNode and by DiagramModel.marshalType, and
     * expected by DiagramModel when reading.
     */
    public static final String XML_ELEMENT_NAME = "properties";

    private Date _creationDate = null;
    private String _creator = null;
    private Date _modificationDate = null;
    private String _modifier = null;
    private String _title = null;
    private String _comment = null;

    public Date getCreationDate() {
        return _creationDate;
    }

    public void setCreationDate(Date creationDate) {
        _creationDate = creationDate;
    }

    public String getCreator() {
        return _creator;
    }

    public void setCreator(String creator) {
        _creator = creator;
    }

    public Date getModificationDate() {
        return _modificationDate;
    }

    public void setModificationDate(Date modificationDate) {
        _modificationDate = modificationDate;
    }

    public String getModifier() {
        return _modifier;
    }

    public void setModifier(String modifier) {
        _modifier = modifier;
    }

    public String getTitle() {
        return _title;
    }

    public void setTitle(String title) {
        _title = title;
    }

    public String getComment() {
        return _comment;
    }

    public void setComment(String comment) {
        _comment = comment;
    }

    // xml support

    public void unmarshalType(Node node) throws XmlUnmarshalException {
        // Assumes an Element; any other node type fails with ClassCastException.
        Element element = (Element) node;

        Date creationDate = null;
        try {
            // A parse failure is printed and stored as null instead of aborting, so one bad date
            // does not lose the other properties.
            creationDate = XmlDateFormat.parse(element.getAttribute("creationDate"));
        } catch (ParseException ex) {
            System.err.println(ex.toString());
            creationDate = null;
        }
        setCreationDate(creationDate);

        String creator = element.getAttribute("creator");
        // getAttribute returns an empty string for a missing attribute, so absent and empty values
        // both map to null; modifier and title follow the same rule.
        if (creator != null && creator.length() > 0) {
            setCreator(creator);
        } else {
            setCreator(null);
        }

        Date modificationDate = null;
        try {
            modificationDate =
                XmlDateFormat.parse(element.getAttribute("modificationDate"));
        } catch (ParseException ex) {
            System.err.println(ex.toString());
            modificationDate = null;
        }
        setModificationDate(modificationDate);

        String modifier = element.getAttribute("modifier");
        if (modifier != null && modifier.length() > 0) {
            setModifier(modifier);
        } else {
            setModifier(null);
        }

        String title = element.getAttribute("title");
        if (title != null && title.length() > 0) {
            setTitle(title);
        } else {
            setTitle(null);
        }

        // Only comment elements in the diagram model namespace are read; without one, the comment
        // keeps its previous value, which is null for a new instance.
        NodeList children = node.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node childNode = children.item(i);
            if (childNode instanceof Element) {
                Element childElement = (Element) childNode;
                String localName = childElement.getLocalName();
                if (DiagramModel.XML_NAMESPACE_URI.equals(
                    childElement.getNamespaceURI())) {
                    if ("comment".equals(localName)) {
                        unmarshalCommentType(childElement);
                    }
                }
            }
        }
    }

    /**
     * Joins the text children and turns each dm:lineBreak into a newline, skipping other elements;
     * text "a", a lineBreak, then text "b" gives "a\nb", and an empty element yields null.
     */
    public void unmarshalCommentType(Node node) throws XmlUnmarshalException {
        StringBuffer stringBuffer = new StringBuffer();
        NodeList children = node.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node childNode = children.item(i);
            if (childNode instanceof Text) {
                Text text = (Text) childNode;
                stringBuffer.append(text.getData());
            } else if (childNode instanceof Element) {
                Element element = (Element) childNode;
                String localName = element.getLocalName();
                if (DiagramModel.XML_NAMESPACE_URI.equals(
                    element.getNamespaceURI())) {
                    if ("lineBreak".equals(localName)) {
                        stringBuffer.append('\n');
                    }
                }
            }
        }
        String comment =
            (stringBuffer.length() > 0) ? stringBuffer.toString() : null;
        _comment = comment;
    }

    /**
     * Creates its own dm:properties child under the node; DiagramModel.marshalType instead creates
     * the element itself and calls marshalType directly.
     */
    public void marshalNode(Node node) throws XmlMarshalException {
        Document document = (node instanceof Document) ? (Document) node :
            node.getOwnerDocument();
        Element element = document.createElementNS(
            DiagramModel.XML_NAMESPACE_URI,
            DiagramModel.XML_NS_PREFIX + ":" + XML_ELEMENT_NAME);
        node.appendChild(element);
        marshalType(element);

    }

    /**
     * Null values are left out rather than written empty, so unmarshalType reads them back as
     * null; an empty title is written as title="" and likewise comes back as null.
     */
    public void marshalType(Node node) throws XmlMarshalException {
        Document document = (node instanceof Document) ? (Document) node :
            node.getOwnerDocument();
        Element element = (Element) node;
        if (getCreator() != null) {
            element.setAttribute("creator", getCreator());
        }
        if (getCreationDate() != null) {
            element.setAttribute(
                "creationDate", XmlDateFormat.format(getCreationDate()));
        }
        if (getModifier() != null) {
            element.setAttribute("modifier", getModifier());
        }
        if (getModificationDate() != null) {
            element.setAttribute("modificationDate",
                XmlDateFormat.format(getModificationDate()));
        }
        if (getTitle() != null) {
            element.setAttribute("title", getTitle());
        }
        if (getComment() != null) {
            Element comment = document.createElementNS(
                DiagramModel.XML_NAMESPACE_URI,
                DiagramModel.XML_NS_PREFIX + ":" + "comment");
            // keep the writer's indentation out of the comment's text
            comment.setAttributeNS(
                "http://www.w3.org/XML/1998/namespace", "xml:space", "preserve");
            element.appendChild(comment);
            marshalCommentType(document, comment);
        }
    }

    /**
     * Splits the comment at each newline into text nodes and lineBreak elements, the inverse of
     * unmarshalCommentType.
     */
    private void marshalCommentType(Document document, Node node)
        throws XmlMarshalException {
        String text = getComment();
        int index = 0;
        // For "a\nb": at index 0 the next newline is at 1, so "a" is written; index 1 writes a
        // lineBreak; at index 2 there is no newline, so "b" is written up to length 3; "\n\n"
        // gives two lineBreaks and no text.
        while (index < text.length()) {
            if (text.charAt(index) == '\n') {
                Element lineBreak = document.createElementNS(
                    DiagramModel.XML_NAMESPACE_URI,
                    DiagramModel.XML_NS_PREFIX + ":" + "lineBreak");
                node.appendChild(lineBreak);
                index++;
            } else {
                // Searching from index + 1 is enough because the character at index is already
                // known not to be a newline.
                int last = text.indexOf('\n', index + 1);
                if (last == -1) {
                    last = text.length();
                }
                Text line = document.createTextNode(
                    text.substring(index, last));
                node.appendChild(line);
                index = last;
            }
        }
    }

    public String toString() {
        return getClass().getName() + "[title=" + getTitle() + "]";
    }
}
