package com.prirodor.text.edit;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.Icon;
import javax.swing.text.JTextComponent;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;

//------------------------------------------------------------------------------
//
// UndoAction
//
//------------------------------------------------------------------------------

/**
 * Invokes the {@link UndoManager#undo undo} method of an undo
 * manager, and is automatically enabled and disabled based on its document's
 * change history.
 * 
 * @see UndoManager
 *
 */
public class UndoAction extends AbstractUndoableAction {

 //----------------------------------------------------------------------------
 //
 // Constructors
 //
 //----------------------------------------------------------------------------
  
 /**
  * Initializes the command using the given component.
  * 
  * @param component The component associated with this operation.
  * @param manager The undo manager.
  */
 public UndoAction (JTextComponent component, UndoManager manager) {
   this(component, manager, null, null);
 }
  
 /**
  * Initializes the command using the given component.
  * @param component The component associated with this operation.
  * @param manager The undo manager.
  * @param name Label used to identify the command.
  */
  public UndoAction (JTextComponent component, UndoManager manager, String name) {
    this(component, manager, name, null);
  }

  /**
   * Initializes the command using the given component.
   * @param component The component associated with this operation.
   * @param manager The undo manager.
   * @param name Label used to identify the command.
   * @param icon Icon used to identify this command.
   */
  public UndoAction (JTextComponent component, UndoManager manager, String name, Icon icon) {
    super(component, manager, name, icon);
  }

 //----------------------------------------------------------------------------
 //
 // Methods
 //
 //----------------------------------------------------------------------------

  /**
   * Enables this action only if the undo manager can undo.
   */
  protected void refresh () {
    boolean enabled = false;
    if (_undoManager != null && _undoManager.canUndo())
      enabled = true;
    if (isEnabled() != enabled)
      setEnabled(enabled);
  }

  /**
   * Undoes the most recent edit command in the editor, or beeps if that is
   * not possible.
   * 
   * @param event The event that caused this action to be invoked.
   */
  public void actionPerformed (ActionEvent event) {
    if (_undoManager != null && _undoManager.canUndo()) {
      try {
        _undoManager.undo();
        return;
      } catch (CannotUndoException ex) {
      }
    }
    Toolkit.getDefaultToolkit().beep();
  }

}
