package com.prirodor.swing;

import javax.swing.AbstractListModel;
import javax.swing.ListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * A list model that includes a "null entry" (a blank line) as its first entry
 *
 */
public class NullEntryListModel extends AbstractListModel
{
    private static final NullEntry _nullEntry = new NullEntry();

    private ListModel _listModel;


    /**
     * Creates a new <code>NullEntryListModel</code> instance.
     *
     * @param listModel
     *            the list model backing this <code>NullEntryListModel</code>
     */
    public NullEntryListModel(ListModel listModel)
    {
        if (listModel == null) {
            throw new IllegalArgumentException("model must not be null");
        }

        _listModel = listModel;

        _listModel.addListDataListener(new LocalListDataListener());
    }

    /**
     * Return the list model backing this <code>NullEntryListModel</code>.
     *
     * @return the list model backing this <code>NullEntryListModel</code>.
     */
    public ListModel getBaseListModel()
    {
        return _listModel;
    }

    /**
     * {@inheritDoc}
     */
    public Object getElementAt(int index)
    {
        if (index == 0) {
            return _nullEntry;
        }
        return _listModel.getElementAt(index - 1);
    }

    /**
     * {@inheritDoc}
     */
    public int getSize()
    {
        return _listModel.getSize() + 1;
    }

    /**
     * {@inheritDoc}
     */
    public boolean equals(Object anObject)
    {
        if (anObject == null) {
            return false;
        }

        if (anObject == this){
            return true;
        }

        if (!getClass().equals(anObject.getClass())) {
            return false;
        }

        NullEntryListModel aModel = (NullEntryListModel)anObject;
        return getBaseListModel().equals(aModel.getBaseListModel());
    }

    /**
     * {@inheritDoc}
     */
    public int hashCode()
    {
        return getBaseListModel().hashCode();
    }

    /**
     * Fires an interval added event with the indices of the given event.
     */
    protected void nullEntryIntervalAdded(ListDataEvent evt)
    {
        fireIntervalAdded(this, evt.getIndex0(), evt.getIndex1());
    }

    /**
     * Fires an interval removed event with the indices of the given event.
     */
    protected void nullEntryIntervalRemoved(ListDataEvent evt)
    {
        fireIntervalRemoved(this, evt.getIndex0(), evt.getIndex1());
    }

    /**
     * Fires a contents changed event with the indices of the given event.
     */
    protected void nullEntryContentsChanged(ListDataEvent evt)
    {
        fireContentsChanged(this, evt.getIndex0(), evt.getIndex1());
    }

    /**
     * ListDataEvent listener reacting to changes in the contained ListModel
     */
    private class LocalListDataListener implements ListDataListener
    {
        /**
         * {@inheritDoc}
         */
        public void intervalAdded(ListDataEvent evt)
        {
            int index0 = evt.getIndex0();
            int index1 = evt.getIndex1();
            if (index0 >= 0) {
                // add one element to the index, because this list model
                // begins with a null entry...
                index0++;
            }
            if (index1 >= 0) {
                index1++;
            }
            fireIntervalAdded(NullEntryListModel.this, index0, index1);
        }

        /**
         * {@inheritDoc}
         */
        public void intervalRemoved(ListDataEvent evt)
        {
            int index0 = evt.getIndex0();
            int index1 = evt.getIndex1();
            if (index0 >= 0) {
                // add one element to the index, because this list model
                // begins with a null entry...
                index0++;
            }
            if (index1 >= 0) {
                index1++;
            }
            fireIntervalRemoved(NullEntryListModel.this, index0, index1);
        }

        /**
         * {@inheritDoc}
         */
        public void contentsChanged(ListDataEvent evt)
        {
            int index0 = evt.getIndex0();
            int index1 = evt.getIndex1();
            if (index0 >= 0) {
                // add one element to the index, because this list model
                // begins with a null entry...
                index0++;
            }
            if (index1 >= 0) {
                index1++;
            }
            fireContentsChanged(NullEntryListModel.this, index0, index1);
        }
    }

    /**
     * The actual null entry class. The class exists to have a "typed" empty
     * entry whose <code>toString()</code> returns a blank.
     */
    public static final class NullEntry
    {
        /**
         * {@inheritDoc}
         */
        public String toString()
        {
            return " ";
        }
    }
}
