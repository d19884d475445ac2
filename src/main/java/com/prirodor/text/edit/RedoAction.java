/*
 * Swing action that redoes the last undone edit of an UndoManager and keeps its enabled state in
 * step with the manager. The parent calls refresh() on every document change, which enables the
 * action only when the manager exists and can redo; until the first such change the action keeps
 * AbstractAction's initial enabled state.
 */
package com.prirodor.text.edit;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.Icon;
import javax.swing.text.JTextComponent;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.UndoManager;

/**
 * <code>RedoAction</code> handles redo events using the
 * {@link javax.swing.undo.UndoManager}.
 * 
 */
public class RedoAction extends AbstractUndoableAction {    
    public RedoAction(JTextComponent textComponent, UndoManager undoManager) {
        this(textComponent, undoManager, null, null);
    }
    
    public RedoAction(JTextComponent textComponent, UndoManager undoManager, String name) {
        this(textComponent, undoManager, name, null);
    }
    
    public RedoAction(JTextComponent textComponent, UndoManager undoManager, String name, Icon icon) {
        super(textComponent, undoManager, name, icon);
    }
    
    /**
     * @see com.prirodor.text.edit.AbstractUndoableAction#refresh()
     */
    protected void refresh() {
        boolean enabled = false;
        if (_undoManager != null && _undoManager.canRedo()) {
            enabled = true;
        }
        if (isEnabled() != enabled) {
            setEnabled(enabled);
        }
    }

    /**
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e) {
        if (_undoManager != null && _undoManager.canRedo()) {
            try {
                _undoManager.redo();
                return;
            }
            catch (CannotRedoException ex) {
                /* continue and beep */
            }
        }
        // Reached when there is no manager, nothing to redo, or the redo throws
        // CannotRedoException, so the user gets an audible signal instead of an error.
        Toolkit.getDefaultToolkit().beep();
    }
}
