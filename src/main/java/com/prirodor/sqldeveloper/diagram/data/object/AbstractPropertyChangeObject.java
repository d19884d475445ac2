/*
 * Gives the data-model objects bean-style change notification by delegating to one
 * PropertyChangeSupport per instance. Subclasses call the firePropertyChange overloads from their
 * setters after storing the new value. Outside code registers listeners through the final add and
 * remove methods, which subclasses cannot override.
 */
package com.prirodor.sqldeveloper.diagram.data.object;

import com.prirodor.sqldeveloper.diagram.data.DiagramDataModel;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

public abstract class AbstractPropertyChangeObject extends DdmObject {
  /**
   * Created with this as the event source, so listeners see the model object itself from
   * getSource. PropertyChangeSupport sends no event when old and new values are equal and
   * non-null.
   */
  private final PropertyChangeSupport _support =
    new PropertyChangeSupport(this);
    
  public AbstractPropertyChangeObject(DiagramDataModel dataModel) {
    super(dataModel);
  }
  
  public final void addPropertyChangeListener(
    PropertyChangeListener aListener) {
    _support.addPropertyChangeListener(aListener);
  }

  public final void removePropertyChangeListener(
    PropertyChangeListener aListener) {
    _support.removePropertyChangeListener(aListener);
  }

  protected void firePropertyChange(String propertyName,
                                     Object oldV, Object newV) {
    _support.firePropertyChange(propertyName, oldV, newV);
  }

  protected void firePropertyChange(String propertyName,
                                     int oldV, int newV) {
    _support.firePropertyChange(propertyName, oldV, newV);
  }  

  protected void firePropertyChange(String propertyName,
                                    boolean oldV, boolean newV) {
    _support.firePropertyChange(propertyName, oldV, newV);
  }
}
