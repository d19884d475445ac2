/*
 * Callbacks for persistent-instance events, one each for creation, deletion and modification.
 */
package com.prirodor.util.model;

import java.util.EventListener;

public interface PersistentModelListener extends EventListener {  
  void instanceCreated(PersistentModelEvent evt);
  void instanceDeleted(PersistentModelEvent evt);
  void instanceModified(PersistentModelEvent evt);
}
