/*
 * Listener-registration contract for objects that report property changes, either for all
 * properties or for one named property.
 */
package com.prirodor.swing;

import java.beans.PropertyChangeListener;

public interface PropertyChangeModel {
    public void addPropertyChangeListener(PropertyChangeListener listener);
    public void removePropertyChangeListener(PropertyChangeListener listener);
    public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener);
    public void removePropertyChangeListener(String propertyName, PropertyChangeListener listener);
}
