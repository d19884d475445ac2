package com.prirodor.util.model;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * <p>Implements a list model that is a sorted list of a collection model.
 * 
 * <p>Events from the collection model object passed on the constructor are propagated.
 */
public class CollectionListBridgeModel extends AbstractCollectionModel implements ListModel {

  private CollectionModel _wrappedModel;
  private List _modelList;
  private List _unmodifiableList;
  private Comparator _sortComparator;
  
  /**
   * Constructs a list with no particalar order, just insert order
   * 
   * @param collectionModel collection model whose elements are being mapped 
   */
  public CollectionListBridgeModel(CollectionModel collectionModel) {
    this(collectionModel, null);
  }
    
  /**
   * Constructs a list ordered by a comparator
   * 
   * @param collectionModel collection model whose elements are being mapped 
   * @param sortComparator comparator used to sort objects 
   */
  public CollectionListBridgeModel(CollectionModel collectionModel, Comparator sortComparator) {
    _sortComparator = sortComparator;
    createMappedList(collectionModel);        
  }
  
  /**
   * 
   * @return collection model 
   */
  public CollectionModel getCollectionModel() {
    return _wrappedModel;
  }
    
  /**
   * Creates a model that has the same childs of <code>collectionModel</code> and adds itself 
   * as a listener of collectionModel to get notified of changes.
   * 
   * @param collectionModel
   */
  protected void createMappedList(CollectionModel collectionModel) {    
    _wrappedModel = collectionModel;
    _modelList = new Vector(collectionModel.getCollection());
    if (_sortComparator != null) {
      Collections.sort(_modelList, _sortComparator);
    }
    
    // When element added just added to model list
    // When element removed just removed
    // When element modified, check if sorting changes -> if yes sort
    // propagate all events
    
    _wrappedModel.addCollectionModelListener(new CollectionModelListener() {
      
      public void elementAdded(CollectionModelEvent evt) {
        int newIndex;
        if (_sortComparator != null) {
          int pos = Collections.binarySearch(_modelList, evt.getElement(), _sortComparator);
          newIndex = (pos < 0) ? -pos - 1 : pos;          
          _modelList.add(newIndex, evt.getElement());          
        }
        else {
          newIndex = _modelList.size(); 
          _modelList.add(evt.getElement());          
        }
        fireElementAdded(_modelList, evt.getElement(), newIndex);
      }
      
      public void elementRemoved(CollectionModelEvent evt) {
        int oldIndex = -1;
        if (_sortComparator != null) {
          oldIndex = _modelList.indexOf(evt.getElement());
        }
        else {
          oldIndex = _modelList.indexOf(evt.getElement());
        }
        _modelList.remove(oldIndex);
        fireElementRemoved(_modelList, evt.getElement(), oldIndex);
      }
      
      public void structureChanged(CollectionModelEvent evt) {
        Vector oldCollection = new Vector(_modelList);        
        _modelList.clear();
        _modelList.addAll(_wrappedModel.getCollection());
        if (_sortComparator != null) {
          Collections.sort(_modelList, _sortComparator);
        }        
        fireStructureChanged(_modelList, oldCollection, getList());
      }
      
      public void elementModified(CollectionModelEvent evt) {
        if (_sortComparator != null && ! isSorted(_modelList, _sortComparator)) {
          // re sort
          Vector oldCollection = new Vector(_modelList);
          Collections.sort(_modelList, _sortComparator);
          fireStructureChanged(_modelList, oldCollection, getList());
        }
        else {
          int index = _modelList.indexOf(evt.getElement());
          fireElementModified(_modelList, evt.getElement(), index);          
        }
      }
    });
  }
  
  /* (non-Javadoc)
   * @see com.prirodor.util.model.ListModel#getList()
   */
  public List getList() {
    if (_unmodifiableList == null) {
      _unmodifiableList = Collections.unmodifiableList(_modelList);
    }
    return _unmodifiableList;
  }
  
  /* (non-Javadoc)
   * @see com.prirodor.util.model.CollectionModel#getCollection()
   */
  public Collection getCollection() {
    return getList();
  }
  
  /**
   * Gets the current sort comparator.
   * 
   * @return current sort comparator. <code>null</code> if no sort comparator, in that case the list is in insert order 
   * @see #setSortComparator(Comparator)
   */
  public Comparator getSortComparator() {
    return _sortComparator;
  }
  
  /**
   * Sets the sort comparator used to sort list elements.
   *  
   * @param comparator new comparator. <code>null</code> means no sorting.
   * @see #getSortComparator()
   */
  public void setSortComparator(Comparator comparator) {
    Vector oldCollection = new Vector (_modelList);
    _sortComparator = comparator;
    if (_sortComparator != null) {
      Collections.sort(_modelList, _sortComparator);
    }
    fireStructureChanged(_modelList, oldCollection, getList());
  }
  
  /**
   * Checks if a list of objects is sorted according to a comparator.
   * 
   * @param objects the list of sorted objects
   * @param comparator comparator used to determine if object are in right order
   * @return <code>true</code> if list sorted, <code>false</code> if not sorted
   */
  public static boolean isSorted(List objects, Comparator comparator) {
    boolean isSorted = true;
    Iterator it = objects.iterator();
    Object prev = null;
    Object current;
    while (it.hasNext() && isSorted) {
      current = it.next();
      isSorted = (prev == null || comparator.compare(current, prev) >= 0); 
      prev = current;      
    }
    return isSorted;
  }
}
