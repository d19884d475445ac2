/*
 * Describes one change to a collection model: its kind, the element concerned, the old and new
 * collections for structure changes, and the element's position. toString appends a readable type
 * name to the EventObject text.
 */
package com.prirodor.util.model;

import java.util.Collection;
import java.util.EventObject;

public class CollectionModelEvent extends EventObject {
  
  /**
   * Index value for events that carry no position. The five-argument constructor always uses it.
   */
  public static final int INDEX_NOT_USED = -1;

  /**
   * Event kinds stored in _type. getEventTypeString maps each one to its name.
   */
  public static final int STRUCTURE_CHANGED = 0;
  public static final int ELEMENT_ADDED = 1;
  public static final int ELEMENT_REMOVED = 2;
  public static final int ELEMENT_MODIFIED = 3;
  
  private int _type;
  private Object _element;
  private Collection _oldCollection;
  private Collection _newCollection;
  /**
   * Position of the element for element events, or INDEX_NOT_USED when none is given.
   */
  private int _index;
  
  public CollectionModelEvent(Object source, int type, Object element, Collection oldCollection, Collection newCollection) {
    this(source, type, element, oldCollection, newCollection, INDEX_NOT_USED);
  }
  
  public CollectionModelEvent(Object source, int type, Object element, Collection oldCollection, Collection newCollection, int index) {
    super(source);
    _type = type;
    _element = element;
    _oldCollection = oldCollection;
    _newCollection = newCollection;
    _index = index;    
  }
  
  public int getType() {
    return _type;
  }
  
  public Object getElement() {
    return _element;
  }
  
  public Collection getOldCollection() {
    return _oldCollection;
  }
  
  public Collection getNewCollection() {
    return _newCollection;
  }
  
  public String toString() {
    return new StringBuffer().append(super.toString()).append(" Type: ").append(getEventTypeString(_type)).toString();  
  }
  
  /**
   * Codes other than the four constants are shown with their number, so a type of 7 yields
   * "UNKNOWN: 7".
   */
  private String getEventTypeString(int type) {
    String result = null;
    switch (type) {
      case STRUCTURE_CHANGED:
        result = "STRUCTURE_CHANGED";
        break;
      case ELEMENT_ADDED:
        result = "ELEMENT_ADDED";
        break;
      case ELEMENT_REMOVED:
        result = "ELEMENT_REMOVED";
        break;
      case ELEMENT_MODIFIED:
        result = "ELEMENT_MODIFIED";
        break;
      default:
        result = new StringBuffer().append("UNKNOWN: ").append(type).toString();
    }
    return result;
  }

  public int getIndex() {
    return _index;
  }
}
