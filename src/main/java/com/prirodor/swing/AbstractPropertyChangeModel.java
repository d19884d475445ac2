package com.prirodor.swing;

import java.beans.PropertyChangeListener;

import javax.swing.event.SwingPropertyChangeSupport;

/**
 * This class implements those portions of the proeprty change model
 * interface that are independent of model state (or business data?) information.
 * This class manages listeners and fires property changed events
 * </p>
 *
 * For a description of the interface please read the given interface
 * {@link PropertyChangeModel} documentation.
 *
 *
 * @see     PropertyChangeModel
 */
public abstract class AbstractPropertyChangeModel implements PropertyChangeModel {

	/**
	 * Change support object, lazily created
	 */
	private SwingPropertyChangeSupport	_changeSupport = null;

	/**
	 * Support for reporting changes to property of the model.  If
	 * <I>oldValue</I> and <I>newValue</I> are not equal and
	 * {@link #_changeSupport} is not <CODE>null</CODE>,
	 * then a {@link java.beans.PropertyChangeEvent} will be fired to any registered
	 * listeners.
	 *
	 * @see			PropertyChangeModel
	 */

	
	protected void firePropertyChange(String property, Object oldValue, Object newValue) {
		if (_changeSupport != null)
			_changeSupport.firePropertyChange(property, oldValue, newValue);
	}

	/**
	 * Add a PropertyChangeListener to the listener list.
	 * The listener is registered for all properties.
	 *
	 * @param listener the PropertyChangeListener to be added
	 */
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		if (_changeSupport == null)
			_changeSupport = new SwingPropertyChangeSupport(this);

		_changeSupport.addPropertyChangeListener(listener);
	}

	/**
	 * Remove a PropertyChangeListener from the listener list.
	 * This removes a PropertyChangeListener that was registered
	 * for all properties.
	 *
	 * @param listener the PropertyChangeListener to be removed
	 */
	public void removePropertyChangeListener(PropertyChangeListener listener) {
		if (_changeSupport != null)
			_changeSupport.removePropertyChangeListener(listener);
	}

	/**
	 * Add a PropertyChangeListener for a specific property.  The listener will be invoked only
	 * when a call on firePropertyChange names that specific property.
	 *
	 * @param propertyName The name of the property to listen on.
	 * @param listener The PropertyChangeListener to be added
	 */
	public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener) {
		if (listener != null) {
			if (_changeSupport == null) {
				_changeSupport = new SwingPropertyChangeSupport(this);
			}

			_changeSupport.addPropertyChangeListener(propertyName, listener);
		}
	}

	/**
	 * Remove a PropertyChangeListener for a specific property.
	 *
	 * @param propertyName The name of the property that was listened on.
	 * @param listener     The PropertyChangeListener to be removed
	 */
	public void removePropertyChangeListener(String propertyName, PropertyChangeListener listener) {
		if (listener != null) {
			if (_changeSupport != null) {
				_changeSupport.removePropertyChangeListener(propertyName, listener);
			}
		}
	}
}
