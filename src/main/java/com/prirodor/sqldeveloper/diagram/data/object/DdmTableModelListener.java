package com.prirodor.sqldeveloper.diagram.data.object;

/**
 * The <code>DdmTableModelListener</code> interface.
 */
public interface DdmTableModelListener
{
    /**
     * Invoked when a table has been added to <code>tableModel</code>.
     * 
     * @param tableModel  The table model.
     * @param table  The table added to <code>tableModel</code>.
     */
    public void tableAdded(DdmTableModel tableModel, DdmTable table);

    /**
     * Invoked when a table has been removed from <code>tableModel</code>.
     * 
     * @param tableModel  The table model.
     * @param table  The table removed from <code>tableModel</code>.
     */
    public void tableRemoved(DdmTableModel tableModel, DdmTable table);
}
