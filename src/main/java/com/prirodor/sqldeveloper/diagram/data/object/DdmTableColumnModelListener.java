package com.prirodor.sqldeveloper.diagram.data.object;

/**
 * The <code>DdmTableColumnModelListener</code> interface.
 */
public interface DdmTableColumnModelListener
{
    /**
     * Invoked when a table column has been added to <code>tableColumnModel</code>.
     * 
     * @param tableColumnModel  The table column model.
     * @param tableColumn  The table column added to <code>tableColumnModel</code>.
     * @param index The index in the table column model it was added.
     */
    public void tableColumnAdded(DdmTableColumnModel tableColumnModel, DdmTableColumn tableColumn, int index);

    /**
     * Invoked when a table column has been removed from <code>tableColumnModel</code>.
     * 
     * @param tableColumnModel  The table column model.
     * @param tableColumn  The table column removed from <code>tableColumnModel</code>.
     * @param index  The index in the table column model it was removed.
     */
    public void tableColumnRemoved(DdmTableColumnModel tableColumnModel, DdmTableColumn tableColumn, int index);

    /**
     * Invoked when a table column has been moved within <code>tableColumnModel</code>.
     * 
     * @param tableColumnModel  The table column model.
     * @param tableColumn  The table column moved within <code>tableColumnModel</code>.
     * @param oldIndex  The original index of <code>tableColumn</code>.
     * @param newIndex  The new index of <code>tableColumn</code>.
     */
    public void tableColumnMoved(DdmTableColumnModel tableColumnModel, DdmTableColumn tableColumn, int oldIndex, int newIndex);
}
