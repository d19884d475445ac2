package com.prirodor.sqldeveloper.diagram.data.object;

/**
 * The <code>DdmViewColumnModelListener</code> interface.
 */
public interface DdmViewColumnModelListener
{
    /**
     * Invoked when a view column has been added to <code>viewColumnModel</code>.
     * 
     * @param viewColumnModel  The view column model.
     * @param viewColumn  The view column added to <code>viewColumnModel</code>.
     * @param index The index in the view column model it was added.
     */
    public void viewColumnAdded(DdmViewColumnModel viewColumnModel, DdmViewColumn viewColumn, int index);

    /**
     * Invoked when a view column has been removed from <code>viewColumnModel</code>.
     * 
     * @param viewColumnModel  The view column model.
     * @param viewColumn  The view column removed from <code>viewColumnModel</code>.
     * @param index  The index in the view column model it was removed.
     */
    public void viewColumnRemoved(DdmViewColumnModel viewColumnModel, DdmViewColumn viewColumn, int index);

    /**
     * Invoked when a view column has been moved within <code>viewColumnModel</code>.
     * 
     * @param viewColumnModel  The view column model.
     * @param viewColumn  The view column moved within <code>viewColumnModel</code>.
     * @param oldIndex  The original index of <code>viewColumn</code>.
     * @param newIndex  The new index of <code>viewColumn</code>.
     */
    public void viewColumnMoved(DdmViewColumnModel viewColumnModel, DdmViewColumn viewColumn, int oldIndex, int newIndex);
}
