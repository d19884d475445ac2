/*
 * Keeps the set of dependencies of one diagram data model and tells registered listeners whenever
 * one is added or removed. unmarshalType rebuilds the set from the "dependency" children of a
 * "dependencies" element, going through addDependency so that listeners hear about each loaded
 * item. marshalType writes the items sorted by name with a locale Collator, so the written order
 * does not depend on the hash set's iteration order. Callers only get an unmodifiable view of the
 * set.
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

public class DdmDependencyModel extends DdmObject {
  public static final String XML_ELEMENT_NAME = "dependencies";

  private Set _dependencies = new HashSet();
  /**
   * The view is backed by _dependencies, so it reflects later adds and removes without being
   * rebuilt, while callers cannot modify the set through it.
   */
  private Set _unmodifiableDependencies =
    Collections.unmodifiableSet(_dependencies);
  /**
   * Listeners are kept in registration order and duplicates are not filtered, so a listener added
   * twice is notified twice.
   */
  private List _listeners = new ArrayList();

  public DdmDependencyModel(DiagramDataModel dataModel) {
    super(dataModel);
  }

  public Collection getChildObjects() {
    return _unmodifiableDependencies;
  }

  public int getDependencyCount() {
    return _dependencies.size();
  }

  public Collection getDependencies() {
    return _unmodifiableDependencies;
  }

  /**
   * A linear scan returning the first match in the set's iteration order, which is unspecified if
   * two dependencies share a name. Dependencies with a null name never match, and null is returned
   * when nothing matches.
   */
  public DdmDependency getDependencyForName(String name) {
    for (Iterator i = _dependencies.iterator(); i.hasNext(); ) {
      DdmDependency dep = (DdmDependency)i.next();

      if (dep.getName() != null && dep.getName().equals(name)) {
        return dep;
      }
    }

    return null;
  }

  public void addDependency(DdmDependency dep) {
    // Duplicates are rejected with an exception rather than ignored, so listeners never get a
    // second added event for an object already held.
    if (_dependencies.contains(dep)) {
      throw new IllegalArgumentException("object already exists");
    }

    _dependencies.add(dep);
    fireDependencyAdded(dep);
  }

  public void removeDependency(DdmDependency dep) {
    // Removing a dependency that is not held throws instead of doing nothing, and no removed event
    // is fired.
    if (!_dependencies.contains(dep)) {
      throw new IllegalArgumentException("object does not exist");
    }

    _dependencies.remove(dep);
    fireDependencyRemoved(dep);
  }

  public void addDependencyModelListener(DdmDependencyModelListener l) {
    _listeners.add(l);
  }

  public void removeDependencyModelListener(DdmDependencyModelListener l) {
    _listeners.remove(l);
  }

  protected void fireDependencyAdded(DdmDependency d) {
    // The list size is read on every pass, so a listener registered during notification is called
    // in the same round.
    for (int i = 0; i < _listeners.size(); i++) {
      ((DdmDependencyModelListener)_listeners.get(i)).dependencyAdded(
        this, d);
    }
  }

  protected void fireDependencyRemoved(DdmDependency d) {
    for (int i = 0; i < _listeners.size(); i++) {
      ((DdmDependencyModelListener)_listeners.get(i)).dependencyRemoved(
        this, d);
    }
  }

  public String getXmlElementName() {
    return XML_ELEMENT_NAME;
  }

  public void unmarshalType(Node elem) throws XmlUnmarshalException {
    NodeList nodeList = elem.getChildNodes();
    for (int i = 0; i < nodeList.getLength(); i++) {
      Node n = nodeList.item(i);
      if (n instanceof Element) {
        Element e = (Element)n;
        String localName = e.getLocalName();

        // Elements from other namespaces, and elements with other local names, are skipped
        // silently, unlike DdmLegend, which rejects unknown names.
        if ("http://sqldeveloper.prirodor.com/diagram/diagramdatamodel".equals(
              e.getNamespaceURI())) {
          if (DdmDependency.XML_ELEMENT_NAME.equals(localName)) {
            DdmDependency r = new DdmDependency(getDataModel());
            r.unmarshalType(e);
            // Loading goes through addDependency, so each loaded item fires dependencyAdded and an
            // equal one already held makes the load throw.
            addDependency(r);
          }
        }
      }
    }
  }

  public void marshalNode(Node node) throws XmlMarshalException {
    Document doc = (node instanceof Document)
                       ? (Document)node : node.getOwnerDocument();
    Element e = doc.createElementNS(
      "http://sqldeveloper.prirodor.com/diagram/diagramdatamodel",
      "ddm:" + XML_ELEMENT_NAME);
    node.appendChild(e);
    marshalType(e);
  }

  public void marshalType(Node node) throws XmlMarshalException {
    // The owner document is needed to create the child elements, since node itself only receives
    // them.
    Document doc = (node instanceof Document)
                       ? (Document)node : node.getOwnerDocument();
    Element e = (Element)node;
    // Sorting a copy leaves the set untouched; a HashSet has no order of its own to sort.
    List dependencies = new ArrayList(_dependencies);
    final Collator collator = Collator.getInstance();
    // At TERTIARY strength, differences in case and accents still count, so for example "a" and
    // "A" sort next to each other but never compare equal. Collator.compare needs non-null names,
    // so every dependency must have a name before marshalling.
    collator.setStrength(Collator.TERTIARY);
    Collections.<DdmDependency>sort(dependencies, new Comparator() {
      public int compare(Object o1, Object o2) {
        // The untyped Comparator method only casts and forwards to the typed overload below.
        return compare((DdmDependency)o1, (DdmDependency)o2);
      }

      public int compare(DdmDependency rel1, DdmDependency rel2) {
        return collator.compare(rel1.getName(), rel2.getName());
      }
    });

    for (Iterator i = dependencies.iterator(); i.hasNext(); ) {
      Element dependencyElem = doc.createElementNS(
        "http://sqldeveloper.prirodor.com/diagram/diagramdatamodel",
        "ddm:" + DdmDependency.XML_ELEMENT_NAME);
      e.appendChild(dependencyElem);
      DdmDependency r = (DdmDependency)i.next();
      r.marshalType(dependencyElem);
    }
  }

  public String toString() {
    StringBuffer b = new StringBuffer();
    b.append(getClass().getName());
    b.append("[dependencies=" + _dependencies);
    b.append("]");
    return b.toString();
  }
}
