/*
 * Keeps a set of instances in step with a persistent model. Created instances are added and
 * deleted ones removed, and modifications to members are fired again as element-modified events.
 */
package com.prirodor.util.model;

public class PersistentCollectionModel extends AbstractDefaultSetModel {

  private final PersistentModel _persistentModel;
  
  /**
   * Without a persistent model, no listener is registered and the set changes only through
   * subclass calls.
   */
  public PersistentCollectionModel() {
    _persistentModel = null;
  }
  
  public PersistentCollectionModel(PersistentModel persistentModel) {
    _persistentModel = persistentModel;
    _persistentModel.addPersistentModelListener(new PersistentModelListener() {
      public void instanceCreated(PersistentModelEvent evt) {
        add(evt.getInstance());
      }
      
      public void instanceDeleted(PersistentModelEvent evt) {        
        remove(evt.getInstance());
      }
      
      public void instanceModified(PersistentModelEvent evt) {
        // Only instances already in the set are reported; modifications to other instances are
        // ignored.
        if (getCollection().contains(evt.getInstance())) {
          fireElementModified(PersistentCollectionModel.this, evt.getInstance());
        }
      }
    });
  }
  
  protected PersistentModel getPersistentModel() {
    return _persistentModel;
  }
  
}
