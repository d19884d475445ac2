/*
 * Source of persistent-instance events, with registration for their listeners.
 */
package com.prirodor.util.model;

public interface PersistentModel {

  void removePersistentModelListener(PersistentModelListener l);
  void addPersistentModelListener(PersistentModelListener l);
}
