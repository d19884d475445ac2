/*
 * Gives diagram I/O managers shared listener bookkeeping. A single SwingPropertyChangeSupport
 * holds both the global and the per-property listeners, and subclasses call firePropertyChange to
 * notify them, for example when the current file changes.
 */
package com.prirodor.sqldeveloper.diagram.io;

import java.beans.PropertyChangeListener;

import javax.swing.event.SwingPropertyChangeSupport;

public abstract class AbstractDiagramIoManager implements DiagramIoManager{
    private final SwingPropertyChangeSupport _changeSupport = new SwingPropertyChangeSupport(this);

    /**
     * Fire property change event. The default implement uses a
     * {@link SwingPropertyChangeSupport} to do this.
     */
    protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
        _changeSupport.firePropertyChange(propertyName, oldValue, newValue);
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        _changeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        _changeSupport.removePropertyChangeListener(listener);
    }

    /**
     * A null listener is dropped here rather than handed to the support object, so callers may
     * pass null safely for a named property.
     */
    public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener) {
        if (listener != null) {
            _changeSupport.addPropertyChangeListener(propertyName, listener);
        }
    }

    /**
     * Removal must use the same listener instance and property name that were used when it was
     * added.
     */
    public void removePropertyChangeListener(String propertyName, PropertyChangeListener listener) {
        if (listener != null) {
            _changeSupport.removePropertyChangeListener(propertyName, listener);
        }
    }
}
