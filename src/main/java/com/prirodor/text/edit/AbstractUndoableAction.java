package com.prirodor.text.edit;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;
import javax.swing.undo.UndoManager;

/**
 * <code>AbstractUndoableAction</code> implements an undoable action
 * that refreshes itself on document changes. Subclasses implement each refresh
 * specially needed for undo/redo actions.
 *
 */
public abstract class AbstractUndoableAction extends AbstractAction implements DocumentListener {
    protected UndoManager _undoManager;

    public AbstractUndoableAction(final JTextComponent textComponent, UndoManager undoManager, String name, Icon icon) {
        if (name != null) putValue(NAME, name);
        if (icon != null) putValue(SMALL_ICON, icon);
        _undoManager = undoManager;
        
        /* Listen for document changes */
        Document doc = textComponent.getDocument();
        if (doc != null) doc.addDocumentListener(this);
        
        /* Listen for any new documents getting set on this text component */
        textComponent.addPropertyChangeListener("document", new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                /* remove from the old document and add to the new one */
                Document oldDoc = (Document) evt.getOldValue();
                if (oldDoc != null) oldDoc.removeDocumentListener(AbstractUndoableAction.this);
                Document newDoc = (Document) evt.getNewValue();
                if (newDoc != null) newDoc.addDocumentListener(AbstractUndoableAction.this);
            }
        });
    }
    
    /**
     * Set this action's state.
     */
    protected abstract void refresh();
    
    public void changedUpdate(DocumentEvent e) {
        refresh();
    }
    
    public void insertUpdate(DocumentEvent e) {
        refresh();
    }
    
    public void removeUpdate(DocumentEvent e) {
        refresh();
    }
}
