/*
 * Exposes a table model as a list model, with each table row as a list element and the row count
 * as the size. Insert, update and delete events from the wrapped table are re-sent as list
 * interval-added, contents-changed and interval-removed events over the same row range. Subclasses
 * supply getElementAt. List listeners are kept in their own EventListenerList, apart from any
 * table listeners.
 */
package com.prirodor.swing;

import javax.swing.ListModel;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableModel;

/**
 * A TableModel that can be used as a ListModel
 * Concrete implementation should implement the methods in ListModel
 * that return the value of contained elements.
 * ListDelegateTableModel listens to its underlying table model and
 * dispatches the table row count as the list size and sends the
 * appropriate list data events.
 * Assumes JTable renders its columns based on contained row elements.
 *
 *
 */
public abstract class ListDelegateTableModel extends DelegateTableModel implements ListModel
{
    /**
     * Holds class and listener pairs keyed by the ListDataListener class, as EventListenerList
     * requires.
     */
    protected EventListenerList listenerList = new EventListenerList();

    public ListDelegateTableModel(TableModel aTableModel)
    {
        super(aTableModel);
    }

    protected void delegateTableChanged(TableModelEvent anEvent)
    {
        super.delegateTableChanged(anEvent);

        // Table event types other than these three produce no list event.
        if(anEvent.getType() == TableModelEvent.INSERT) {
            fireIntervalAdded(this,anEvent.getFirstRow(),anEvent.getLastRow());
        } else if ( anEvent.getType() == TableModelEvent.UPDATE ) {
            fireContentsChanged(this,anEvent.getFirstRow(),anEvent.getLastRow());
        } else if( anEvent.getType() == TableModelEvent.DELETE ) {
            fireIntervalRemoved(this,anEvent.getFirstRow(),anEvent.getLastRow());
        }
    }

    public abstract Object getElementAt(int index);

    public int getSize()
    {
        return getRowCount();
    }

    public void addListDataListener(ListDataListener l)
    {
        // The ListDataListener Class object is looked up by name on first use and cached in a
        // static field, which the fire methods compare against.
        listenerList.add(class$javax$swing$event$ListDataListener != null ? class$javax$swing$event$ListDataListener : (class$javax$swing$event$ListDataListener = ListDelegateTableModel.class$("javax.swing.event.ListDataListener")), l);
    }

    public void removeListDataListener(ListDataListener l)
    {
        listenerList.remove(class$javax$swing$event$ListDataListener != null ? class$javax$swing$event$ListDataListener : (class$javax$swing$event$ListDataListener = ListDelegateTableModel.class$("javax.swing.event.ListDataListener")), l);
    }

    protected void fireContentsChanged(Object source, int index0, int index1)
    {
        Object listeners[] = listenerList.getListenerList();
        ListDataEvent e = null;
        // The listener array alternates class and listener, so stepping back by 2 from length - 2
        // visits each pair from last added to first; an empty array gives -2 and stops at once.
        int i = listeners.length - 2;
        do
        {
            if(i < 0)
                break;
            if(listeners[i] == (class$javax$swing$event$ListDataListener != null ? class$javax$swing$event$ListDataListener : (class$javax$swing$event$ListDataListener = ListDelegateTableModel.class$("javax.swing.event.ListDataListener"))))
            {
                // One event is built on the first matching listener and shared by all of them;
                // type 0 is ListDataEvent.CONTENTS_CHANGED.
                if(e == null)
                    e = new ListDataEvent(source, 0, index0, index1);
                ((ListDataListener)listeners[i + 1]).contentsChanged(e);
            }
            i -= 2;
        } while(true);
    }

    protected void fireIntervalAdded(Object source, int index0, int index1)
    {
        Object listeners[] = listenerList.getListenerList();
        ListDataEvent e = null;
        int i = listeners.length - 2;
        do
        {
            if(i < 0)
                break;
            if(listeners[i] == (class$javax$swing$event$ListDataListener != null ? class$javax$swing$event$ListDataListener : (class$javax$swing$event$ListDataListener = ListDelegateTableModel.class$("javax.swing.event.ListDataListener"))))
            {
                // Same walk as fireContentsChanged, with type 1, which is
                // ListDataEvent.INTERVAL_ADDED.
                if(e == null)
                    e = new ListDataEvent(source, 1, index0, index1);
                ((ListDataListener)listeners[i + 1]).intervalAdded(e);
            }
            i -= 2;
        } while(true);
    }

    protected void fireIntervalRemoved(Object source, int index0, int index1)
    {
        Object listeners[] = listenerList.getListenerList();
        ListDataEvent e = null;
        int i = listeners.length - 2;
        do
        {
            if(i < 0)
                break;
            if(listeners[i] == (class$javax$swing$event$ListDataListener != null ? class$javax$swing$event$ListDataListener : (class$javax$swing$event$ListDataListener = ListDelegateTableModel.class$("javax.swing.event.ListDataListener"))))
            {
                // Same walk as fireContentsChanged, with type 2, which is
                // ListDataEvent.INTERVAL_REMOVED.
                if(e == null)
                    e = new ListDataEvent(source, 2, index0, index1);
                ((ListDataListener)listeners[i + 1]).intervalRemoved(e);
            }
            i -= 2;
        } while(true);
    }

    /**
     * Resolves a class by name, turning a ClassNotFoundException into a NoClassDefFoundError that
     * carries it as its cause.
     */
    static Class class$(String x0)
    {
        try
        {
            return Class.forName(x0);
        }
        catch(ClassNotFoundException x1)
        {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(x1);
        }
    }

    /**
     * Null until the first listener add, remove or fire resolves and stores it.
     */
    static Class class$javax$swing$event$ListDataListener;
}
