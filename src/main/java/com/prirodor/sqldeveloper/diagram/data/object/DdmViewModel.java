/*
 * Holds a diagram data model's set of views. It reads them from and writes them to XML elements in
 * the diagram data model namespace, and notifies registered listeners after each add or remove.
 * Callers read views through a read-only live view of the set. All changes go through addView and
 * removeView, which reject duplicates and report missing views. Unmarshalling builds each view and
 * passes it through addView, so listeners also hear about views loaded from XML.
 */
package com.prirodor.sqldeveloper.diagram.data.object;

import com.prirodor.sqldeveloper.diagram.XmlMarshalException;
import com.prirodor.sqldeveloper.diagram.XmlUnmarshalException;
import com.prirodor.sqldeveloper.diagram.data.DiagramDataModel;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * View model.
 */
public class DdmViewModel extends DdmObject
{
    public static final String XML_ELEMENT_NAME = "views";

    /**
     * Uniqueness and lookups depend on DdmView's equals and hashCode. Iteration order is hash
     * order, not insertion order.
     */
    private Set _views = new HashSet();
    /**
     * Wraps _views without copying, so callers see later adds and removes but cannot change the
     * set and skip the events.
     */
    private Set _unmodifiableViews = Collections.unmodifiableSet(_views);

    /**
     * A list rather than a set, so a listener registered twice is notified twice, and each remove
     * call drops one registration.
     */
    private List _listeners = new ArrayList();

    public DdmViewModel(DiagramDataModel dataModel)
    {
        super(dataModel);
    }

    /**
     * Returns this object's direct children.
     *
     * @return the children
     */
    public Collection getChildObjects()
    {
        return _unmodifiableViews;
    }

    /**
     * Returns the number of views.
     *
     * @return the number of views
     */
    public int getViewCount()
    {
        return _views.size();
    }

    /**
     * Returns the views.
     *
     * @return the views
     */
    public Collection getViews()
    {
        return _unmodifiableViews;
    }

    /**
     * Returns the view for the specified name.
     *
     * @param name the name
     * @return the view for the name or <code>null</code> if not found
     */
    public DdmView getViewForName(String name)
    {
        // A linear scan in hash order; if several views share a name, which one is returned
        // depends on that order. Views with a null name never match, even when name is null.
        for (Iterator i = _views.iterator(); i.hasNext();)
        {
            DdmView view = (DdmView) i.next();
            if (view.getName() != null && view.getName().equals(name))
            {
                return view;
            }
        }
        return null;
    }

    /**
     * Adds a view.
     *
     * @param view the view
     * @throws IllegalArgumentException if the object already exists
     */
    public void addView(DdmView view)
    {
        // The check comes before the add so that a duplicate throws and no event fires.
        if (_views.contains(view))
        {
            throw new IllegalArgumentException("object already exists");
        }
        // Listeners are notified only after the set already holds the view.
        _views.add(view);
        fireViewAdded(view);
    }

    /**
     * Removes a view.
     *
     * @param view the view
     * @throws IllegalArgumentException if the object does not exist
     */
    public void removeView(DdmView view)
    {
        // A missing view throws before anything changes or fires.
        if (!_views.contains(view))
        {
            throw new IllegalArgumentException("object does not exist");
        }
        _views.remove(view);
        fireViewRemoved(view);
    }

    /**
     * Adds a listener.
     *
     * @param l the listener
     */
    public void addViewModelListener(DdmViewModelListener l)
    {
        _listeners.add(l);
    }

    /**
     * Removes a listener.
     *
     * @param l the listener
     */
    public void removeViewModelListener(DdmViewModelListener l)
    {
        _listeners.remove(l);
    }

    /**
     * Fires an event.
     */
    protected void fireViewAdded(DdmView view)
    {
        // Notifies listeners in registration order, synchronously on the caller's thread.
        for (int i = 0; i < _listeners.size(); i++)
        {
            ((DdmViewModelListener)_listeners.get(i)).viewAdded(this, view);
        }
    }

    /**
     * Fires an event.
     */
    protected void fireViewRemoved(DdmView view)
    {
        for (int i = 0; i < _listeners.size(); i++)
        {
            ((DdmViewModelListener)_listeners.get(i)).viewRemoved(this, view);
        }
    }

    public String getXmlElementName()
    {
        return XML_ELEMENT_NAME;
    }

    /**
     * Only element children in the diagram data model namespace with local name "view" are read;
     * text, comments and other elements are skipped. Each view is filled from its element before
     * addView, so a view equal to one already present aborts with IllegalArgumentException partway
     * through.
     */
    public void unmarshalType(Node node) throws XmlUnmarshalException
    {
        NodeList nl = node.getChildNodes();
        for (int ix = 0; ix < nl.getLength(); ix++)
        {
            Node childNode = nl.item(ix);
            if (childNode instanceof Element)
            {
                Element element = (Element)childNode;
                String localName = element.getLocalName();
                if ("http://sqldeveloper.prirodor.com/diagram/diagramdatamodel".equals(element.getNamespaceURI()))
                {
                    if ("view".equals(localName))
                    {
                        DdmView view = new DdmView(getDataModel());
                        view.unmarshalType(element);
                        addView(view);
                    }
                }
            }
        }
    }

    public void marshalNode(Node node) throws XmlMarshalException
    {
        // The node may be a Document or any node inside one; the new element is created by the
        // owning document.
        Document document = (node instanceof Document)
            ? (Document)node : node.getOwnerDocument();
        Element element = document.createElementNS("http://sqldeveloper.prirodor.com/diagram/diagramdatamodel", "ddm:views");
        node.appendChild(element);
        marshalType(element);
    }

    public void marshalType(Node node) throws XmlMarshalException
    {
        Document document = (node instanceof Document)
            ? (Document)node : node.getOwnerDocument();
        // The node must be an Element, as created by marshalNode.
        Element element = (Element)node;
        // Sort views by name.
        List views = new ArrayList(_views);
        // Sorting by the default locale's collator makes the written order stable and readable,
        // independent of hash order. TERTIARY strength also separates names that differ only in
        // case or accents.
        final Collator collator = Collator.getInstance();
        collator.setStrength(Collator.TERTIARY );
        Collections.sort(views, new java.util.Comparator() {
            public int compare(Object o1, Object o2)
            {
                return collator.compare(((DdmView)o1).getName(), ((DdmView)o2).getName());
            }
        });
        for (Iterator i = views.iterator(); i.hasNext();)
        {
            DdmView view = (DdmView)i.next();
            // Each view is written into its own ddm:view child, in the same form unmarshalType
            // reads back.
            Element childElement = document.createElementNS("http://sqldeveloper.prirodor.com/diagram/diagramdatamodel", "ddm:view");
            element.appendChild(childElement);
            view.marshalType(childElement);
        }
    }

    public String toString()
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append(getClass().getName());
        buffer.append("[");
        // Lists the views in the set's hash order, not the sorted order used for XML.
        buffer.append("views=" + _views);
        buffer.append("]");
        return buffer.toString();
    }
}
