/*
 * Reports a drop to listeners. acceptDrop marks it accepted, while rejectDrop only gives the look
 * and feel's error feedback against the desktop and leaves the flag as it is.
 */
package com.prirodor.swing.docking.event;

import com.prirodor.swing.docking.DockDragSource;
import com.prirodor.swing.docking.DockingDesktop;

import java.awt.event.MouseEvent;

import javax.swing.UIManager;

public class DockDropEvent extends DockEvent
{
    /**
     * Starts false, so a drop counts as rejected unless some listener calls acceptDrop.
     */
    private boolean _accepted;


    public DockDropEvent(DockingDesktop desktop, DockDragSource source, MouseEvent event)
    {
        super(desktop, source, event);
    }


    /**
    * Method to signal that a drop was accepted.
    */
    public void acceptDrop()
    {
        _accepted = true;
    }


    /**
    * Method to signal that a drop was rejected.
    */
    public void rejectDrop()
    {
        // Notify user of rejected move with an error beep...
        UIManager.getLookAndFeel().provideErrorFeedback(getDesktop());
    }


    /**
    * Method to return the drop status.
    */
    public boolean isDropAccepted()
    {
        return _accepted;
    }
}
