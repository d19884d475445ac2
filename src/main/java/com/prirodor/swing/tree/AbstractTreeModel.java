package com.prirodor.swing.tree;

import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * Base of a TreeModel: keeps the TreeModelListeners and fires structure changes to them.
 * Subclasses supply the nodes (getRoot, getChildCount, getChild, getIndexOfChild, isLeaf).
 * The values are not editable: valueForPathChanged does nothing.
 */
public abstract class AbstractTreeModel implements TreeModel
{
    private final EventListenerList listenerList = new EventListenerList();


    public void addTreeModelListener(TreeModelListener l)
    {
        listenerList.add(TreeModelListener.class, l);
    }


    public void removeTreeModelListener(TreeModelListener l)
    {
        listenerList.remove(TreeModelListener.class, l);
    }


    public void valueForPathChanged(TreePath path, Object newValue)
    {
    }


    /**
     * Tells the listeners that the subtree below the end of path has changed completely.
     */
    protected void fireTreeStructureChanged(Object source, TreePath path)
    {
        TreeModelEvent event = new TreeModelEvent(source, path);
        Object[] listeners = listenerList.getListenerList();
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == TreeModelListener.class) {
                ((TreeModelListener) listeners[i + 1]).treeStructureChanged(event);
            }
        }
    }
}
