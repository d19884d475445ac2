/*
 * Provides listener registration and event delivery for persistent models, reporting instances
 * that were created, deleted or modified. Listeners are stored in a Swing EventListenerList under
 * the PersistentModelListener class. Each fire method walks the pairs backwards, so
 * later-registered listeners hear first. It builds a single PersistentModelEvent at the first
 * match and passes that same event to each matching listener.
 */
package com.prirodor.util.model;

import javax.swing.event.EventListenerList;

public abstract class AbstractPersistentModel implements PersistentModel {
  
  protected EventListenerList _listenerList = new EventListenerList();
  
  public void addPersistentModelListener(PersistentModelListener l) {
    _listenerList.add(PersistentModelListener.class, l);    
  }

  public void removePersistentModelListener(PersistentModelListener l) {
    _listenerList.remove(PersistentModelListener.class, l);
  }
  
  protected void fireInstanceCreated(Object source, Object instance) {
    Object[] listeners = _listenerList.getListenerList();
    PersistentModelEvent e = null;
    // The array holds class and listener in alternating slots, hence the step of two and the cast
    // of the entry at i+1.
    for (int i = listeners.length - 2; i >= 0; i -= 2) {
      if (listeners[i] == PersistentModelListener.class) {
        // Creating the event lazily means a fire call with no listeners allocates nothing.
        if (e == null) {
          e = new PersistentModelEvent (source, PersistentModelEvent.OBJECT_CREATED, instance);
        }
        ((PersistentModelListener)listeners[i+1]).instanceCreated(e);
      }
    }
  }  
  
  protected void fireInstanceDeleted(Object source, Object instance) {
    Object[] listeners = _listenerList.getListenerList();
    PersistentModelEvent e = null;
    for (int i = listeners.length - 2; i >= 0; i -= 2) {
      if (listeners[i] == PersistentModelListener.class) {
        if (e == null) {
          e = new PersistentModelEvent (source, PersistentModelEvent.OBJECT_DELETED, instance);
        }
        ((PersistentModelListener)listeners[i+1]).instanceDeleted(e);
      }
    }    
  }
  
  /**
   * The type constant matches the listener method called: OBJECT_MODIFIED with instanceModified.
   */
  protected void fireInstanceModified(Object source, Object instance) {
    Object[] listeners = _listenerList.getListenerList();
    PersistentModelEvent e = null;
    for (int i = listeners.length - 2; i >= 0; i -= 2) {
      if (listeners[i] == PersistentModelListener.class) {
        if (e == null) {
          e = new PersistentModelEvent (source, PersistentModelEvent.OBJECT_MODIFIED, instance);
        }
        ((PersistentModelListener)listeners[i+1]).instanceModified(e);
      }
    }        
  }
  
}
