/*
 * Gives collection models a shared listener registry and the event firing that subclasses call.
 * Listeners are kept in a Swing EventListenerList under the CollectionModelListener class. Each
 * fire method walks that list from its end, builds one CollectionModelEvent when it reaches the
 * first matching listener, and hands that same event to every later match. The two-argument fire
 * methods delegate with INDEX_NOT_USED, so events without a position carry index -1.
 */
package com.prirodor.util.model;

import java.util.Collection;

import javax.swing.event.EventListenerList;

public abstract class AbstractCollectionModel implements CollectionModel {
  
  /**
   * Visible to subclasses. It holds (class, listener) pairs, which is why the fire loops step by
   * two and read the listener at i+1.
   */
  protected EventListenerList _listenerList = new EventListenerList();
  
  public void addCollectionModelListener(CollectionModelListener l) {
    _listenerList.add(CollectionModelListener.class, l);    
  }

  public void removeCollectionModelListener(CollectionModelListener l) {
    _listenerList.remove(CollectionModelListener.class, l);
  }
  
  protected void fireElementAdded(Object source, Object element) {
    fireElementAdded(source, element, CollectionModelEvent.INDEX_NOT_USED);
  }
  
  protected void fireElementAdded(Object source, Object element, int index) {
    Object[] listeners = _listenerList.getListenerList();
    CollectionModelEvent e = null;
    // getListenerList returns [class, listener, class, listener, ...], so starting at length-2
    // notifies listeners in reverse order of registration. With two listeners the array has length
    // 4, and i visits 2 and then 0.
    for (int i = listeners.length - 2; i >= 0; i -= 2) {
      if (listeners[i] == CollectionModelListener.class) {
        // The event is created only once a listener matches, so firing with no listeners allocates
        // nothing.
        if (e == null) {
          e = new CollectionModelEvent(source, CollectionModelEvent.ELEMENT_ADDED, element, null, null, index);
        }
        ((CollectionModelListener)listeners[i+1]).elementAdded(e);
      }
    }
  }  
  
  protected void fireElementRemoved(Object source, Object element) {
    fireElementRemoved(source, element, CollectionModelEvent.INDEX_NOT_USED);
  }
  
  protected void fireElementRemoved(Object source, Object element, int index) {
    Object[] listeners = _listenerList.getListenerList();
    CollectionModelEvent e = null;
    for (int i = listeners.length - 2; i >= 0; i -= 2) {
      if (listeners[i] == CollectionModelListener.class) {
        if (e == null) {
          e = new CollectionModelEvent(source, CollectionModelEvent.ELEMENT_REMOVED, element, null, null, index);
        }
        ((CollectionModelListener)listeners[i+1]).elementRemoved(e);
      }
    }    
  }
  
  protected void fireElementModified(Object source, Object element) {
    fireElementModified(source, element, CollectionModelEvent.INDEX_NOT_USED);
  }
  
  protected void fireElementModified(Object source, Object element, int index) {
    Object[] listeners = _listenerList.getListenerList();
    CollectionModelEvent e = null;
    for (int i = listeners.length - 2; i >= 0; i -= 2) {
      if (listeners[i] == CollectionModelListener.class) {
        if (e == null) {
          e = new CollectionModelEvent(source, CollectionModelEvent.ELEMENT_MODIFIED, element, null, null, index);
        }
        ((CollectionModelListener)listeners[i+1]).elementModified(e);
      }
    }        
  }
  
  /**
   * Structure events carry no element and use the five-argument constructor, so their index is
   * INDEX_NOT_USED. The old and new collections are passed on as given, and oldCollection may be
   * null.
   */
  protected void fireStructureChanged(Object source, Collection oldCollection, Collection newCollection) {
    Object[] listeners = _listenerList.getListenerList();
    CollectionModelEvent e = null;
    for (int i = listeners.length - 2; i >= 0; i -= 2) {
      if (listeners[i] == CollectionModelListener.class) {
        if (e == null) {
          e = new CollectionModelEvent(source, CollectionModelEvent.STRUCTURE_CHANGED, null, oldCollection, newCollection);
        }
        ((CollectionModelListener)listeners[i+1]).structureChanged(e);
      }
    }    
  }
  
}
