package com.prirodor.util.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * <p>Implements a collection model that is a mapping of a collection model.</p>
 * 
 * <p>Events from the collection model object passed on the constructor are propagated.</p>
 * 
 * <p>This model keeps it's own list of objects so the structure of the collection model can 
 * change. The model is sensitive to the changes on the collection model and reflects those changes
 * on this model also.</p>
 * 
 * <ul>
 * 	<li>This model accepts a predicate object to determine if a source element has to be in this list or not.
 *  If no predicate, all the elements will be there.</li>
 *  <li>When an element added on the source collection, is added here</li>
 *  <li>When an element removed on the source collection, is removed here</li>
 *  <li>When an element changed on the source collection, an elementModified event is fired</li>
 * </ul>
 * 
 * <p>This list is unmodifiable, but WARNING: if list objects change thir properties, listeners of this model must know.
 * To notify that change, you have to call <code>fireElementModified(Object, Object)</code> method.</p>  
 */
public class FilteredCollectionModel extends AbstractDefaultCollectionModel {
  
  private CollectionModel _model;
  private ModelFilter _filter;
  
  /**
   * Constructor.
   * 
   * <p>Creates a mapped list with no filter. All the elements in the source collection, will be in this list.</p>
   * 
   * @param collectionModel collection that is wrapped by this list
   */
  public FilteredCollectionModel(CollectionModel collectionModel) {
    this(collectionModel, null);
  }
  
  /**
   * Constructor.
   * 
   * @param collectionModel collection that is wrapped by this list
   * @param predicate predicate object to filter the objects in the source collection. 
   */
  public FilteredCollectionModel(CollectionModel collectionModel, ModelFilter predicate) {
    super(createCollection(collectionModel.getCollection()));
    _model = collectionModel;
    _filter = predicate;
    
    // start listeners of source collection, to get notified when changes produced
    _model.addCollectionModelListener(new CollectionModelListener() {
      public void elementAdded(CollectionModelEvent evt) {
        if (_filter == null || _filter.accept(evt.getElement())) {
          add(evt.getElement());
        }
      }
      
      public void elementRemoved(CollectionModelEvent evt) {
        remove(evt.getElement());
      }
      
      public void elementModified(CollectionModelEvent evt) {
        if (getCollection().contains(evt.getElement())) {
          fireElementModified(FilteredCollectionModel.this, evt.getElement());
        }
      }
      
      public void structureChanged(CollectionModelEvent evt) {
        refresh();
      }
    });
    
    // populate this model
    refresh();
  }
  
  private static Collection createCollection(Collection sourceCollection) {
    Collection result = null;
    if (sourceCollection instanceof Set) {
      result = new HashSet();
    }
    else {
      result = new ArrayList();
    }
    return result;
  }
  
  /**
   * 
   * @return current filter used
   */
  public ModelFilter getFilter() {
    return _filter;
  }
  
  /**
   * Changes the predicate object used to filter the collection.
   * 
   * <p>This method will call refresh() to accomplish the filter.</p>
   * 
   * @param predicate object used to intercept addings on the list
   */
  public void setFilter(ModelFilter predicate) {
    _filter = predicate;
    refresh();
  }
      
  /**
   * Redoes the filter of objects in this list. Objects will be filtered as they were on object list creation.
   * Re-filling the objects in the list is required to let the mapped list sync with the model list
   * when the model changes.  
   */
  public void refresh() {
    clear();
    Object obj;
    for (Iterator it = _model.getCollection().iterator(); it.hasNext(); ) {
      obj = it.next();
      if (_filter == null || _filter.accept(obj)) {
        add(obj);
      } 
    }
  }
  
}
