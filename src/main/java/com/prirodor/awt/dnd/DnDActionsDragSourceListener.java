package com.prirodor.awt.dnd;

import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;

/**
 * Drag cursor management for selected actions. When a drag enters a drop site, the drag cursor
 * is set to a drop cursor if the drop action is one of the allowed actions, and to a no-drop
 * cursor otherwise.
 *
 * @see      java.awt.dnd.DragSourceListener
 *
 * @see      java.awt.dnd.DragSourceContext
 */

public class DnDActionsDragSourceListener
    implements DragSourceListener, DnDConstantsInterface
{

    private int _dndActions;
    

    /**
     * Create listener for allowed Drag-and-Drop Actions.
     */
    public DnDActionsDragSourceListener(int dndActions)
    {
        _dndActions = dndActions & (ACTION_COPY_OR_MOVE | ACTION_LINK);
        if (_dndActions == ACTION_NONE)
        {
            throw new IllegalArgumentException("no valid Drag-and-Drop Action specified");
        }
    }


    /**
     * Called to signal the start of a drag while the cursor is over a compatible drop target.
     * Sets the drag cursor according to the allowed actions in _dndActions.
     */
    public void dragEnter(DragSourceDragEvent event)
    {
        int dropAction = event.getDropAction();
        if ((dropAction & _dndActions) != ACTION_NONE)
        {
            if ((dropAction & ACTION_COPY) != ACTION_NONE)
            {
                event.getDragSourceContext().setCursor(DragSource.DefaultCopyDrop);
            }
            else if ((dropAction & ACTION_MOVE) != ACTION_NONE)
            {
                event.getDragSourceContext().setCursor(DragSource.DefaultMoveDrop);
            }
            else if ((dropAction & ACTION_LINK) != ACTION_NONE)
            {
                event.getDragSourceContext().setCursor(DragSource.DefaultLinkDrop);
            }
        }
        else
        {
            if ((dropAction & ACTION_COPY) != ACTION_NONE)
            {
                event.getDragSourceContext().setCursor(DragSource.DefaultCopyNoDrop);
            }
            else if ((dropAction & ACTION_MOVE) != ACTION_NONE)
            {
                event.getDragSourceContext().setCursor(DragSource.DefaultMoveNoDrop);
            }
            else if ((dropAction & ACTION_LINK) != ACTION_NONE)
            {
                event.getDragSourceContext().setCursor(DragSource.DefaultLinkNoDrop);
            }
            else
            {
                event.getDragSourceContext().setCursor(DragSource.DefaultCopyNoDrop);
                System.err.println("Unknown Action: "+dropAction+", setCursor(DragSource.DefaultNoCopyDrop)");
            }
        }
        
    }
    

    /**
     * Empty implementation of parent interface.
     */
    public void dragOver(DragSourceDragEvent event)
    {
    }
    
    /**
     * Empty implementation of parent interface.
     */
    public void dropActionChanged(DragSourceDragEvent event)
    {
    }
    
    /**
     * Empty implementation of parent interface.
     */
    public void dragExit(DragSourceEvent event)
    {
    }
    
    /**
     * Empty implementation of parent interface.
     */
    public void dragDropEnd(DragSourceDropEvent event)
    {
    }

} // end of DnDActionsDragSourceListener
