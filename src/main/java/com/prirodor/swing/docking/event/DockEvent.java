/*
 * Common base for docking drag and drop events, holding the desktop, the drag source and the
 * triggering mouse event, all fixed at construction and exposed through read-only getters.
 */
package com.prirodor.swing.docking.event;

import com.prirodor.swing.docking.DockDragSource;
import com.prirodor.swing.docking.DockingDesktop;

import java.awt.event.MouseEvent;

public abstract class DockEvent
{
    private final DockingDesktop _desktop;
    private final DockDragSource _source;
    private final MouseEvent _event;


    public DockEvent(DockingDesktop desktop, DockDragSource source, MouseEvent event)
    {
        _desktop = desktop;
        _source = source;
        _event = event;
    }


    public DockingDesktop getDesktop()
    {
        return _desktop;
    }


    public DockDragSource getDragSource()
    {
        return _source;
    }


    public MouseEvent getMouseEvent()
    {
        return _event;
    }
}
