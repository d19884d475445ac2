/*
 * Empty implementations of each listener callback, so subclasses override only the events they
 * handle.
 */
package com.prirodor.util.model;

public abstract class CollectionModelAdapter implements CollectionModelListener {
  
  public void elementAdded(CollectionModelEvent evt) {}
  public void elementRemoved(CollectionModelEvent evt) {}
  public void elementModified(CollectionModelEvent evt) {}
  public void structureChanged(CollectionModelEvent evt) {}
    
}
