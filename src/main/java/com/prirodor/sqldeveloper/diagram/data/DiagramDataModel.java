/*
 * Holds a diagram's data as five sub-models (objects, tables, views, references, dependencies)
 * plus an id sequence, and reads and writes them as namespaced XML. Lookups such as getObject and
 * getReferencingObjects fan out over the five sub-models in a fixed order. Reading goes through
 * unmarshalNode to unmarshalType, which replaces each sub-model found in the XML and then reseeds
 * the id sequence from the largest id now present, so ids from createDataId start above every
 * loaded id. Writing goes through marshalNode, which emits a ddm:diagramDataModel element, and
 * marshalType, which has each sub-model append its content.
 */
package com.prirodor.sqldeveloper.diagram.data;

import com.prirodor.sqldeveloper.diagram.XmlMarshalException;
import com.prirodor.sqldeveloper.diagram.XmlUnmarshalException;
import com.prirodor.sqldeveloper.diagram.data.object.DdmDependencyModel;
import com.prirodor.sqldeveloper.diagram.data.object.DdmObject;
import com.prirodor.sqldeveloper.diagram.data.object.DdmObjectModel;
import com.prirodor.sqldeveloper.diagram.data.object.DdmReferenceModel;
import com.prirodor.sqldeveloper.diagram.data.object.DdmTableModel;
import com.prirodor.sqldeveloper.diagram.data.object.DdmViewModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DiagramDataModel
{
    /**
     * Namespace, local name and prefix are used both when writing and when matching elements on
     * reading, so changing one stops files written with the old value from loading.
     */
    public static final String XML_NAMESPACE_URI = "http://sqldeveloper.prirodor.com/diagram/diagramdatamodel";
    public static final String XML_ELEMENT_NAME = "diagramDataModel";
    public static final String XML_NS_PREFIX = "ddm";

    /**
     * Every sub-model is constructed with this instance; unmarshalType replaces these fields with
     * new instances, so references fetched through the getters before a load keep pointing at the
     * replaced ones.
     */
    private DataIdSequence _dataIdSequence = new DataIdSequence();
    private DdmObjectModel _objectModel = new DdmObjectModel(this);
    private DdmTableModel _tableModel = new DdmTableModel(this);
    private DdmViewModel _viewModel = new DdmViewModel(this);
    private DdmReferenceModel _referenceModel = new DdmReferenceModel(this);
    private DdmDependencyModel _dependencyModel = new DdmDependencyModel(this);

    /**
     * Advances the shared sequence; after a load the first call returns the largest loaded id plus
     * one, for example 18 when the largest is 17.
     */
    public DataId createDataId()
    {
        return _dataIdSequence.nextId();
    }

    public DdmObject getObject(DataId dataId)
    {
        DdmObject object;

        // Checks the sub-models in a fixed order and returns the first match, so if two of them
        // held the same id the earlier model would win; null means no model has it.
        object = _objectModel.getObject(dataId);
        if (object != null)
        {
            return object;
        }
        object = _tableModel.getObject(dataId);
        if (object != null)
        {
            return object;
        }
        object = _viewModel.getObject(dataId);
        if (object != null)
        {
            return object;
        }
        object = _referenceModel.getObject(dataId);
        if (object != null)
        {
            return object;
        }
        object = _dependencyModel.getObject(dataId);
        if (object != null)
        {
            return object;
        }
        return null;
    }

    public Collection getReferencingObjects(DataId dataId)
    {
        // Concatenates the results of all five sub-models in the same order, without removing
        // duplicates.
        Collection results = new ArrayList();

        results.addAll(_objectModel.getReferencingObjects(dataId));
        results.addAll(_tableModel.getReferencingObjects(dataId));
        results.addAll(_viewModel.getReferencingObjects(dataId));
        results.addAll(_referenceModel.getReferencingObjects(dataId));
        results.addAll(_dependencyModel.getReferencingObjects(dataId));
        return results;
    }

    public DdmObjectModel getObjectModel()
    {
        return _objectModel;
    }

    public DdmTableModel getTableModel()
    {
        return _tableModel;
    }

    public DdmViewModel getViewModel()
    {
        return _viewModel;
    }

    public DdmReferenceModel getReferenceModel()
    {
        return _referenceModel;
    }

    public DdmDependencyModel getDependencyModel()
    {
        return _dependencyModel;
    }

    public void unmarshalNode(Node node) throws XmlUnmarshalException
    {
        NodeList childNodes = node.getChildNodes();

        // Scans only direct children; each diagramDataModel element in the namespace is loaded in
        // turn, so when there are several, the later one overwrites any sections they share.
        for (int counter = 0; counter < childNodes.getLength(); counter++)
        {
            final Node childNode = childNodes.item(counter);
            if (childNode instanceof Element)
            {
                Element childElement = (Element) childNode;
                String localName = childElement.getLocalName();
                if (XML_NAMESPACE_URI.equals(childElement.getNamespaceURI()) &&
                        XML_ELEMENT_NAME.equals(localName))
                {
                    unmarshalType(childElement);
                }
            }
        }
    }

    public void unmarshalType(Node node) throws XmlUnmarshalException
    {
        NodeList childNodes = node.getChildNodes();

        for (int counter = 0; counter < childNodes.getLength(); counter++)
        {
            final Node childNode = childNodes.item(counter);
            if (childNode instanceof Element)
            {
                Element childElement = (Element) childNode;
                String localName = childElement.getLocalName();
                // Elements outside the namespace or with unknown names are ignored, and sections
                // absent from the XML keep their current sub-model.
                if (XML_NAMESPACE_URI.equals(childElement.getNamespaceURI()))
                {
                    if ("objects".equals(localName))
                    {
                        // If unmarshalType throws, the current objects model stays, but sections
                        // already processed earlier in this loop remain replaced.
                        DdmObjectModel objectModel = new DdmObjectModel(this);
                        objectModel.unmarshalType(childElement);
                        _objectModel = objectModel; // Assign only after unmarshal has been successful.
                    }
                    else if ("tables".equals(localName))
                    {
                        DdmTableModel tableModel = new DdmTableModel(this);
                        tableModel.unmarshalType(childElement);
                        _tableModel = tableModel; // Assign only after unmarshal has been successful.
                    }
                    else if ("views".equals(localName))
                    {
                        DdmViewModel viewModel = new DdmViewModel(this);
                        viewModel.unmarshalType(childElement);
                        _viewModel = viewModel; // Assign only after unmarshal has been successful.
                    }
                    else if ("references".equals(localName))
                    {
                        DdmReferenceModel referenceModel = new DdmReferenceModel(this);
                        referenceModel.unmarshalType(childElement);
                        _referenceModel = referenceModel; // Assign only after unmarshal has been successful.
                    }
                    else if ("dependencies".equals(localName))
                    {
                        DdmDependencyModel dependencyModel = new DdmDependencyModel(this);
                        dependencyModel.unmarshalType(childElement);
                        _dependencyModel = dependencyModel; // Assign only after unmarshal has been successful.
                    }
                }
            }
        }
        // Initialize DataIdSequence AFTER all data have been successfully loaded.
        _dataIdSequence = new DataIdSequence(getMaxIdValue());
    }

    /**
     * Largest id across all five models, floored at zero, so a model holding only negative ids
     * still leaves the sequence at 0 and the first new id at 1.
     */
    private long getMaxIdValue()
    {
        return Math.max(0, Math.max(getMaxIdValue(_objectModel),
                Math.max(getMaxIdValue(_tableModel),
                        Math.max(getMaxIdValue(_viewModel),
                                Math.max(getMaxIdValue(_referenceModel),
                                        getMaxIdValue(_dependencyModel))))));
    }

    /**
     * Recursive depth-first walk in which a missing id counts as 0 and a null child collection
     * ends the branch; an object with id 5 and children 9 and 3 returns 9.
     */
    private long getMaxIdValue(DdmObject ddmObject)
    {
        long result = 0;
        DataId dataId = ddmObject.getId();
        if (dataId != null)
        {
            result = dataId.getLongValue();
        }
        Collection childObjects = ddmObject.getChildObjects();
        if (childObjects != null)
        {
            for (Iterator childObjectsItr = childObjects.iterator();
                 childObjectsItr.hasNext();)
            {
                DdmObject childObject = (DdmObject) childObjectsItr.next();
                result = Math.max(result, getMaxIdValue(childObject));
            }
        }
        return result;
    }

    public void marshalNode(Node node) throws XmlMarshalException
    {
        Document document;
        // Accepts either a Document or a node inside one, because new elements must be created by
        // the owning document.
        if (node instanceof Document)
        {
            document = (Document) node;
        }
        else
        {
            document = node.getOwnerDocument();
        }
        final Element element = document.createElementNS(
                XML_NAMESPACE_URI, XML_NS_PREFIX + ':' + XML_ELEMENT_NAME);
        // Declares the ddm prefix binding explicitly, so serializers that do not fix up namespaces
        // still emit xmlns:ddm on the element.
        element.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:" + XML_NS_PREFIX, XML_NAMESPACE_URI);
        node.appendChild(element);
        marshalType(element);
    }

    /**
     * Sub-models append their content in the order objects, tables, views, references,
     * dependencies.
     */
    public void marshalType(Node node) throws XmlMarshalException
    {
        getObjectModel().marshalNode(node);
        getTableModel().marshalNode(node);
        getViewModel().marshalNode(node);
        getReferenceModel().marshalNode(node);
        getDependencyModel().marshalNode(node);
    }
}
