/*
 * Combo box model that forwards list contents to a wrapped list model and keeps only the selected
 * item itself.
 */
package com.prirodor.swing;

import javax.swing.ComboBoxModel;
import javax.swing.ListModel;

/**
 * A {@link javax.swing.ComboBoxModel} implementation which delegates all work (except selection) to a
 * wrapped {@link javax.swing.ListModel}
 */
public class ComboBoxDelegateListModel extends DelegateListModel implements ComboBoxModel {
    private Object _selectedItem;

    public ComboBoxDelegateListModel(final ListModel listModel) {
        super(listModel);

        _selectedItem = null;
    }

    public Object getSelectedItem() {
        return _selectedItem;
    }

    /**
     * Fires only when the new item differs by equals or by nullness; the range -1 to -1 reports a
     * selection change rather than a change to list entries.
     */
    public void setSelectedItem(final Object selectedItem) {
        if (_selectedItem != null && !_selectedItem.equals(selectedItem) || _selectedItem == null &&
            selectedItem != null) {
            _selectedItem = selectedItem;

            fireContentsChanged(this, -1, -1);
        }
    }
}
