/*
 * Holds one diagram as three parts: general properties, a data model of database objects, and a
 * graph model of the cells that draw them. It moves the diagram to and from a namespaced XML file.
 * Reading parses without entity expansion, checks the file version, and swaps in each part only
 * after that part is fully built. Writing stamps the modification date and user, then emits
 * properties, data and graph in that order. The modified flag lives in the graph model and is
 * cleared after each successful read or write, while removeObject keeps data and graph in step.
 */
package com.prirodor.sqldeveloper.diagram;

import com.prirodor.sqldeveloper.base.util.Version;
import com.prirodor.sqldeveloper.base.util.VersionNumber;
import com.prirodor.sqldeveloper.diagram.data.DataId;
import com.prirodor.sqldeveloper.diagram.data.DiagramDataModel;
import com.prirodor.sqldeveloper.diagram.data.object.DdmDependency;
import com.prirodor.sqldeveloper.diagram.data.object.DdmObject;
import com.prirodor.sqldeveloper.diagram.data.object.DdmReference;
import com.prirodor.sqldeveloper.diagram.data.object.DdmTable;
import com.prirodor.sqldeveloper.diagram.data.object.DdmView;
import com.prirodor.sqldeveloper.diagram.graph.DefaultDiagramGraphModel;
import com.prirodor.sqldeveloper.diagram.graph.DiagramGraphModel;
import com.prirodor.sqldeveloper.diagram.graph.object.DgmGraphCell;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.jgraph.graph.DefaultGraphModel;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class DiagramModel {

    /*
     * version 1.0
     */
    public static final VersionNumber VERSION_NUMBER_1_0 =
        new VersionNumber(1, 0);

    /*
     * version 1.1
     */
    public static final VersionNumber VERSION_NUMBER_1_1 =
        new VersionNumber(1, 1);

    /*
     * version 1.2
     */
    public static final VersionNumber VERSION_NUMBER_1_2 =
        new VersionNumber(1, 2);

    /*
     * currently active version
     */
    public static final VersionNumber CURRENT_VERSION_NUMBER =
        VERSION_NUMBER_1_2;

    /**
     * Its version number is written into every saved file and is the highest version accepted when
     * reading.
     */
    public static final Version VERSION = new Version(
        "SQL Developer Diagram Model", CURRENT_VERSION_NUMBER);

    public static final String XML_NAMESPACE_URI =
        "http://sqldeveloper.prirodor.com/diagram/diagrammodel";

    public static final String XML_ELEMENT_NAME = "diagramModel";
    public static final String XML_NS_PREFIX = "dm";

    /**
     * Backs the public listener methods; events are sent only through the protected
     * firePropertyChange overloads.
     */
    private final PropertyChangeSupport _changeSupport =
        new PropertyChangeSupport(this);

    private DiagramModelProperties _properties;
    private DiagramDataModel _dataModel;
    private DiagramGraphModel _graphModel;

    /**
     * Stamps creation and modification time with the same instant and the same user; a
     * SecurityException leaves creator and modifier null.
     */
    public DiagramModel() {
        _properties = new DiagramModelProperties();
        Date now = new Date();
        _properties.setCreationDate(now);
        _properties.setModificationDate(now);
        try {
            String name = System.getProperty("user.name");
            _properties.setCreator(name);
            _properties.setModifier(name);
        } catch (SecurityException ex) {
            // ignore if no permission to read "user.name" system property
        }
        _dataModel = new DiagramDataModel();
        // The graph model is bound to this instance, and on read it is replaced by a new one bound
        // to this instance whenever the file contains a graph model.
        _graphModel = new DefaultDiagramGraphModel(this);
    }

    public Version getVersion() {
        return VERSION;
    }

    /**
     * Delegated to the graph model, so replacing that model on read also replaces the flag.
     */
    public boolean isModified() {
        return _graphModel.isModified();
    }

    public void setModified(boolean newValue) {
        _graphModel.setModified(newValue);
    }

    public DiagramModelProperties getProperties() {
        return _properties;
    }

    public DiagramDataModel getDataModel() {
        return _dataModel;
    }

    public DiagramGraphModel getGraphModel() {
        return _graphModel;
    }

    public DdmObject getObject(DataId objectId) {
        return _dataModel.getObject(objectId);
    }

    /*
     * Removes the data object specified by the data id together with all
     * referencing data objects. Also removes the graph cells if the data
     * objects are included in a diagram.
     *
     * @see #getObject(DataId)
     */
    public void removeObject(DataId objectId) {
        // Collects the id of the target and of every object removed with it, so their graph cells
        // can still be found after the data objects are gone.
        Set idSet = new HashSet();

        // lookup specified data object and add data id to id set
        DdmObject dataObject = _dataModel.getObject(objectId);
        // An unknown id fails here, before anything has been removed.
        if (dataObject == null) {
            throw new IllegalArgumentException("no object for id " + objectId);
        }
        idSet.add(dataObject.getId());

        // add data id to id set, remove all referencing data objects
        Collection referencingObjects =
            _dataModel.getReferencingObjects(objectId);
        // Referencing objects are removed before the target, and only references and dependencies
        // are handled; any other type throws, after the earlier entries of this loop have already
        // been removed.
        for (Iterator i = referencingObjects.iterator(); i.hasNext(); ) {
            DdmObject referencingObject = (DdmObject) i.next();
            idSet.add(referencingObject.getId());
            if (referencingObject instanceof DdmReference) {
                _dataModel.getReferenceModel().removeReference(
                    (DdmReference) referencingObject);
            } else if (referencingObject instanceof DdmDependency) {
                _dataModel.getDependencyModel().removeDependency(
                    (DdmDependency) referencingObject);
            } else {
                throw new UnsupportedOperationException("referencing object " +
                    referencingObject + " not supported");
            }
        }

        // remove the specified data object, supports only tables, views,
        // references and dependencies
        if (dataObject instanceof DdmTable) {
            _dataModel.getTableModel().removeTable((DdmTable) dataObject);
        } else if (dataObject instanceof DdmView) {
            _dataModel.getViewModel().removeView((DdmView) dataObject);
        } else if (dataObject instanceof DdmReference) {
            _dataModel.getReferenceModel().removeReference(
                (DdmReference) dataObject);
        } else if (dataObject instanceof DdmDependency) {
            _dataModel.getDependencyModel().removeDependency(
                (DdmDependency) dataObject);
        } else {
            throw new UnsupportedOperationException("object " +
                dataObject + " not supported");
        }

        // retrieve graph cells for all data objects in id set
        List cellList = new ArrayList();
        // Not every data object is shown in the diagram, so ids without a cell are skipped.
        for (Iterator i = idSet.iterator(); i.hasNext(); ) {
            DataId id = (DataId) i.next();
            DgmGraphCell graphCell =
                _graphModel.getDiagramGraphCell(id);
            if (graphCell != null) {
                cellList.add(graphCell);
            }
        }

        // find all descendants for the graph cells in cell list and remove
        if (!cellList.isEmpty()) {
            // The descendants include the cells themselves and everything nested in them, so all
            // of them go out in a single remove call.
            List descendants =
                DefaultGraphModel.getDescendants(_graphModel, cellList.toArray());
            _graphModel.remove(descendants.toArray());
        }
    }

    public void read(File file) throws IOException {
        FileReader reader = new FileReader(file);
        try {
            // The reader is closed in the finally block even when parsing or unmarshalling fails.
            read(reader);
        } finally {
            reader.close();
            reader = null;
        }
    }

    /**
     * Every failure is rethrown as IOException, so the modified flag is cleared only when parsing
     * and unmarshalling both complete.
     */
    public void read(Reader reader) throws IOException {
        try {
            DocumentBuilderFactory documentBuilderFactory =
                DocumentBuilderFactory.newInstance();
            // Namespace awareness is required because unmarshalNode and unmarshalType match
            // elements by namespace URI and local name.
            documentBuilderFactory.setNamespaceAware(true);
            // do not resolve external entities
            documentBuilderFactory.setFeature(
                "http://xml.org/sax/features/external-general-entities", false);
            documentBuilderFactory.setFeature(
                "http://xml.org/sax/features/external-parameter-entities", false);
            // With external entities and entity expansion turned off, the parser neither fetches
            // outside content nor expands entity references into the document.
            documentBuilderFactory.setExpandEntityReferences(false);
            DocumentBuilder documentBuilder =
                documentBuilderFactory.newDocumentBuilder();
            Document document = documentBuilder.parse(new InputSource(reader));
            // Receives the Document, whose only child element is the root, so a root that is not
            // dm:diagramModel leaves the model unchanged without raising an error.
            unmarshalNode(document);
        } catch (ParserConfigurationException ex) {
            throw new IOException(ex.getMessage());
        } catch (SAXException ex) {
            ex.printStackTrace();
            throw new IOException(ex.getMessage());
        } catch (XmlVersionSupportException ex) {
            // A version mismatch becomes a localized message carrying the supported version and
            // the version found in the file.
            throw new IOException(DiagramResources.getInstance().getText(
                "DiagramIoSupport.msg.versionSupport",
                new Object[]{ex.getSupportedVersion(), ex.getUnsupportedVersion()}));
        } catch (XmlUnmarshalException ex) {
            throw new IOException(ex.getMessage());
        }

        // ensure modified flag is cleared after successful read
        setModified(false);
    }

    public void write(File file) throws IOException {
        FileWriter writer = new FileWriter(file);
        try {
            write(writer);
        } finally {
            writer.close();
            writer = null;
        }
    }

    public void write(Writer writer) throws IOException {
        // ensure current date is set as modification date
        Date now = new Date();
        // The modification date and modifier are updated before marshalling so that the file
        // records this save; they stay updated even if the write then fails.
        _properties.setModificationDate(now);
        try {
            String name = System.getProperty("user.name");
            _properties.setModifier(name);
        } catch (SecurityException ex) {
            // ignore if no permission to read "user.name" system property
        }

        try {
            DocumentBuilderFactory documentBuilderFactory =
                DocumentBuilderFactory.newInstance();
            DocumentBuilder documentBuilder =
                documentBuilderFactory.newDocumentBuilder();
            Document document = documentBuilder.newDocument();
            marshalNode(document);
            Transformer transformer =
                TransformerFactory.newInstance().newTransformer();
            // Indentation adds whitespace text between elements; the element readers here look
            // only at Element children, except inside the comment element.
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            transformer.transform(
                new DOMSource(document), new StreamResult(writer));
        } catch (ParserConfigurationException ex) {
            throw new IOException(ex.getMessage());
        } catch (TransformerException ex) {
            throw new IOException(ex.getMessage());
        } catch (XmlMarshalException ex) {
            throw new IOException(ex.getMessage());
        }

        // ensure modified flag is cleared after successful write
        setModified(false);
    }

    // observable object support

    public final void addPropertyChangeListener(PropertyChangeListener listener) {
        _changeSupport.addPropertyChangeListener(listener);
    }

    public final void addPropertyChangeListener(String propertyName,
        PropertyChangeListener listener) {
        _changeSupport.addPropertyChangeListener(propertyName, listener);
    }

    public final void removePropertyChangeListener(PropertyChangeListener listener) {
        _changeSupport.removePropertyChangeListener(listener);
    }

    public final void removePropertyChangeListener(String propertyName,
        PropertyChangeListener listener) {
        _changeSupport.removePropertyChangeListener(propertyName, listener);
    }

    protected void firePropertyChange(String propertyName, Object oldValue,
        Object newValue) {
        _changeSupport.firePropertyChange(propertyName, oldValue, newValue);
    }

    protected void firePropertyChange(String propertyName, int oldValue,
        int newValue) {
        _changeSupport.firePropertyChange(propertyName, oldValue, newValue);
    }

    protected void firePropertyChange(String propertyName, boolean oldValue,
        boolean newValue) {
        _changeSupport.firePropertyChange(propertyName, oldValue, newValue);
    }

    // xml unmarshal support

    public void unmarshalNode(Node node) throws XmlUnmarshalException {
        // Only direct children are scanned, and each dm:diagramModel element found is unmarshalled
        // in turn, so with several the later ones overwrite parts set by earlier ones.
        NodeList children = node.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node childNode = children.item(i);
            if (childNode instanceof Element) {
                Element element = (Element) childNode;
                String localName = element.getLocalName();
                if (XML_NAMESPACE_URI.equals(element.getNamespaceURI()) &&
                    XML_ELEMENT_NAME.equals(localName)) {
                    unmarshalType(element);
                }
            }
        }
    }

    public void unmarshalType(Element element) throws XmlUnmarshalException {
        // ensure supported version
        try {
            // A file whose version is greater than the current one is rejected, and equal or lower
            // versions are accepted: with the current 1.2, a file marked 1.3 throws
            // XmlVersionSupportException, while 1.0 and 1.1 load.
            VersionNumber versionNumber =
                VersionNumber.parseVersionNumber(element.getAttribute("version"));
            if (getVersion().getVersionNumber().lessThan(versionNumber)) {
                throw new XmlVersionSupportException(
                    getVersion().getVersionNumber(), versionNumber);
            }
        } catch (ParseException ex) {
            // A malformed version attribute is reported as XmlUnmarshalException carrying the
            // parse message and cause.
            throw new XmlUnmarshalException(
                "wrong version format: " + ex.getMessage(), ex);
        }

        NodeList children = element.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node childNode = children.item(i);
            if (childNode instanceof Element) {
                Element childElement = (Element) childNode;
                String localName = childElement.getLocalName();
                // Child order is not checked, unknown local names are ignored, and a part missing
                // from the file keeps the current instance.
                if (XML_NAMESPACE_URI.equals(childElement.getNamespaceURI())) {
                    if ("properties".equals(localName)) {
                        // create and initialize properties before assignment
                        DiagramModelProperties properties =
                            new DiagramModelProperties();
                        properties.unmarshalType(childElement);
                        // Assigning only after unmarshalType returns means a failure leaves this
                        // part as it was, although parts read earlier in the loop are already
                        // replaced; the same holds for both models below.
                        _properties = properties;

                    } else if ("diagramDataModel".equals(localName)) {
                        // create and initialize data model before assignment
                        DiagramDataModel dataModel = new DiagramDataModel();
                        dataModel.unmarshalType(childElement);
                        _dataModel = dataModel;

                    } else if ("diagramGraphModel".equals(localName)) {
                        // create and initialize graph model before assignment
                        DiagramGraphModel graphModel = new DefaultDiagramGraphModel(this);
                        graphModel.unmarshalType(childElement);
                        _graphModel = graphModel;
                    }
                }
            }
        }
    }

    // xml marshal support

    public void marshalNode(Node node) throws XmlMarshalException {
        // Accepts either a Document or a node inside one, and takes the owning document to create
        // the new elements.
        Document document = (node instanceof Document) ? (Document) node :
            node.getOwnerDocument();
        Element element = document.createElementNS(
            XML_NAMESPACE_URI, XML_NS_PREFIX + ":" + XML_ELEMENT_NAME);
        // add version attribute
        String versionStr = getVersion().getVersionNumber().toString();
        element.setAttribute("version", versionStr);
        // ensure xml namespaces are correctly declared
        element.setAttributeNS(
            "http://www.w3.org/2000/xmlns/", "xmlns:dm", XML_NAMESPACE_URI);
        element.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:ddm",
            "http://sqldeveloper.prirodor.com/diagram/diagramdatamodel");
        element.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:dgm",
            "http://sqldeveloper.prirodor.com/diagram/diagramgraphmodel");
        node.appendChild(element);

        marshalType(element);
    }

    /**
     * Writes the children in the fixed order properties, data, graph; each is a dm element whose
     * content is filled in by that part's own marshalType.
     */
    public void marshalType(Element element) throws XmlMarshalException {
        // write properties
        Document document = element.getOwnerDocument();
        Element propertiesChild = document.createElementNS(XML_NAMESPACE_URI,
            XML_NS_PREFIX + ":" + DiagramModelProperties.XML_ELEMENT_NAME);
        element.appendChild(propertiesChild);
        getProperties().marshalType(propertiesChild);

        // write data model
        Element dataModelElement = document.createElementNS(XML_NAMESPACE_URI,
            XML_NS_PREFIX + ":" + "diagramDataModel");
        element.appendChild(dataModelElement);
        getDataModel().marshalType(dataModelElement);

        // write graph model
        Element graphModelElement = document.createElementNS(XML_NAMESPACE_URI,
            XML_NS_PREFIX + ":" + "diagramGraphModel");
        element.appendChild(graphModelElement);
        getGraphModel().marshalType(graphModelElement);
    }
}
