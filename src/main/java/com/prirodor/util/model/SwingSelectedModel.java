/*
 * Declares read access to the single selected object or to all selected objects, plus listeners
 * notified under the selectionChange property name.
 */
package com.prirodor.util.model;

import java.beans.PropertyChangeListener;

public interface SwingSelectedModel
{
   String SELECTION_CHANGE_PROPERTY                 = "selectionChange";
   
   
   public Object getSelectedObject();
	public Object[] getAllSelectedObjects();
	
	public void addSelectionChangeListener(PropertyChangeListener listener);
	public void removeSelectionChangeListener(PropertyChangeListener listener);
}
