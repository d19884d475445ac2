/*
 * Contract for an observable collection: listener registration plus read access to its current
 * contents.
 */
package com.prirodor.util.model;

import java.util.Collection;

public interface CollectionModel {
  
  void removeCollectionModelListener(CollectionModelListener l);
  void addCollectionModelListener(CollectionModelListener l);
  
  public Collection getCollection();
}
