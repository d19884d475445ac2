/*
 * Backs a collection model with a concrete Collection and fires events as it changes. Reads go
 * straight to the wrapped collection, while getCollection hands out only an unmodifiable view.
 * Subclasses change contents through add and remove, which call the overridable silent hooks and
 * fire an element event only when the collection reports a change. setCollection and clear fire a
 * structure event instead.
 */
package com.prirodor.util.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

public abstract class AbstractDefaultCollectionModel extends AbstractCollectionModel {

  private Collection _collection;
  /**
   * Cached read-only view over _collection. setCollection rebuilds it whenever the backing
   * collection is replaced.
   */
  private Collection _unmodifiableCollection;
  
  protected AbstractDefaultCollectionModel(Collection collection) {
    setCollection(collection);
  }
  
  protected Collection createUnmodifiableCollection(Collection c) {
    return Collections.unmodifiableCollection(c);
  }
  
  /**
   * When this runs from the constructor, _collection is still null, so oldCollection stays null,
   * and no listener can be registered yet. The old view wraps the previous collection object
   * itself.
   */
  protected void setCollection(Collection c) {
    Collection oldCollection = null;
    if (_collection != null) {
      oldCollection = createUnmodifiableCollection(_collection);
    }
    _collection = c;
    _unmodifiableCollection = createUnmodifiableCollection(_collection);
    fireStructureChanged(this, oldCollection, createUnmodifiableCollection(c));
  }
  
  public int size() {
    return _collection.size();
  }
  
  public boolean isEmpty() {
    return _collection.isEmpty();
  }
  
  public boolean contains(Object object) {
    return _collection.contains(object);
  }
  
  /**
   * The element event fires only after addSilent succeeds. If the collection rejects the element,
   * for example a duplicate in a set, nothing is fired and false is returned.
   */
  protected final boolean add(Object element) {
    if (addSilent(element)) {
      fireElementAdded(this, element);
      return true;
    }
    else {
      return false;
    }
  }
  
  protected boolean addSilent(Object element) {
    return _collection.add(element);
  }
  
  protected final boolean remove(Object element) {
    if (removeSilent(element)) { 
      fireElementRemoved(this, element);
      return true;
    }
    else {
      return false;
    }
  }
  
  protected boolean removeSilent(Object element) {
    return _collection.remove(element);
  }
  
  public void clear() {
    // The elements are copied before clearing, because a view over _collection would already look
    // empty to listeners after clear.
    Collection oldCollection = Collections.unmodifiableCollection(new ArrayList(_collection));
    _collection.clear();
    fireStructureChanged(this, oldCollection, getCollection());
  }
  
  public Collection getCollection() {
    if (_unmodifiableCollection == null) {
      _unmodifiableCollection = createUnmodifiableCollection(_collection);
    }
    return _unmodifiableCollection;
  }
  
  public String toString() {
    // The initial capacity assumes 20 chars per element. Each element is followed by " ; ", so
    // elements a and b give "a ; b ; ".
    StringBuffer buffer = new StringBuffer(_collection.size() * 20);
    Iterator it = _collection.iterator();
    while (it.hasNext()) {
      buffer.append(it.next());
      buffer.append(" ; ");
    }
    return buffer.toString();
  }
  
}
