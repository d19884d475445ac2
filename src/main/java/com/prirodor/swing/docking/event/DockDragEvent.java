/*
 * Carries one drag step to listeners, which either accept it with a shape that previews the drop
 * area or reject it. Until acceptDrag is called, the drag counts as rejected and the shape is
 * null.
 */
package com.prirodor.swing.docking.event;

import com.prirodor.swing.docking.DockDragSource;
import com.prirodor.swing.docking.DockingDesktop;

import java.awt.Shape;
import java.awt.event.MouseEvent;

public class DockDragEvent extends DockEvent
{
    private boolean _acceptDrag = false;
    private Shape _dropShape = null;


    public DockDragEvent(DockingDesktop desktop, DockDragSource source, MouseEvent event)
    {
        super(desktop, source, event);
    }


    /**
    * Method to determine whether or not the drag operation will be accepted.
    */
    public boolean isDragAccepted()
    {
        return _acceptDrag;
    }


    /**
    * Method to return the drop area shape to preview of the drop area.
    */
    public Shape getDropShape()
    {
        return _dropShape;
    }


    /**
     * Sets the accepted flag and the preview shape together, so an accepted drag always comes with
     * the shape passed here.
     */
    public void acceptDrag(Shape dropShape)
    {
        _acceptDrag = true;
        _dropShape = dropShape;
    }


    public void rejectDrag()
    {
        _acceptDrag = false;
    }
}
