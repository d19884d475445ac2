/*
 * Callbacks a collection model invokes: element added, removed or modified, and whole structure
 * replaced.
 */
package com.prirodor.util.model;

import java.util.EventListener;

public interface CollectionModelListener extends EventListener {
  
  void elementAdded(CollectionModelEvent evt);
  void elementRemoved(CollectionModelEvent evt);  
  void elementModified(CollectionModelEvent evt);
  void structureChanged(CollectionModelEvent evt);
  
}
