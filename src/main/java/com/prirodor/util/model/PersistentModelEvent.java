/*
 * Reports one change to a persistent instance, holding the kind of change and the instance itself.
 * toString adds the type's name.
 */
package com.prirodor.util.model;

import java.util.EventObject;

public class PersistentModelEvent extends EventObject {
  
  /**
   * Type codes start at 1 and no constant uses 0, so an event built with 0 prints as UNKNOWN.
   */
  public static final int OBJECT_CREATED  = 1;
  public static final int OBJECT_DELETED  = 2;
  public static final int OBJECT_MODIFIED = 3;
  
  private int _type;
  private Object _instance;
  
  public PersistentModelEvent(Object source, int type, Object instance) {
    super(source);
    _type = type;
    _instance = instance;    
  }
  
  public int getType() {
    return _type;
  }
  
  public Object getInstance() {
    return _instance;
  }
  
  public String toString() {
    return new StringBuffer().append(super.toString()).append(" Type: ").append(getEventTypeString(_type)).toString();  
  }
  
  /**
   * Any code outside the three constants is shown with its number, for example "UNKNOWN: 5".
   */
  private String getEventTypeString(int type) {
    String result = null;
    switch (type) {
      case OBJECT_CREATED:
        result = "OBJECT_CREATED";
        break;
      case OBJECT_DELETED:
        result = "OBJECT_DELETED";
        break;
      case OBJECT_MODIFIED:
        result = "OBJECT_MODIFIED";
        break;
      default:
        result = new StringBuffer().append("UNKNOWN: ").append(type).toString();
    }
    return result;
  }
}
