package com.prirodor.image;

import java.util.EventListener;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

public abstract class AbstractZoomModel implements ZoomModel
{
  /**
   * Creates a new default instance.
   */
  public AbstractZoomModel()
  {
    super();

    _changeEvent = null;
    listenerList = new EventListenerList();
  }

  /**
   * Adds a change listener to this model.
   */
  public void addChangeListener(ChangeListener changeListener)
  {
    listenerList.add(ChangeListener.class, changeListener);
  }

  /**
   * Removes a change listener from this model.
   */
  public void removeChangeListener(ChangeListener changeListener)
  {
    listenerList.remove(ChangeListener.class, changeListener);
  }

  /**
   * Returns all of the change listeners to this model.
   */
  public ChangeListener[] getChangeListeners()
  {
    return listenerList.getListeners(ChangeListener.class);
  }

  /**
   * Fires a state changed event to all listeners that have been registered for the type
   * <code>ChangeListener</code>.
   */
  protected void fireStateChanged()
  {
    // Guaranteed to return a non-null array
    Object[] listeners = listenerList.getListenerList();

    // Process the listeners last to first, notifying those that are
    // interested in this event.
    for (int i = listeners.length - 2; i >= 0; i -= 2) {
      if (listeners[i] == ChangeListener.class) {
        if (_changeEvent == null) {
          // Lazily create the event.
          _changeEvent = new ChangeEvent(this);
        }

        ((ChangeListener) listeners[i + 1]).stateChanged(_changeEvent);
      } // if (listeners[i] == ChangeListener.class)
    } // for ([...])
  }
 
  /**
   * Returns an array of all the listeners which have been associated with the named
   * listener type that were added to this model.
   */
  public EventListener[] getListeners(Class listenerType)
  {
    return listenerList.getListeners(listenerType);
  }

  private transient ChangeEvent _changeEvent;
  protected EventListenerList listenerList;
}
