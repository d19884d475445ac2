package com.prirodor.sqldeveloper.diagram.data.object;

/**
 * A listener for view model related events such as add and remove.
 */
public interface DdmViewModelListener
{
    /**
     * Called after a view has been added.
     *
     * @param model the view model
     * @param view the view
     */
    void viewAdded(DdmViewModel model, DdmView view);

    /**
     * Called after a view has been removed.
     *
     * @param model the view model
     * @param view the view
     */
    void viewRemoved(DdmViewModel model, DdmView view);
}
