/*
 * Wraps a fixed three-item list in SwingComboboxModelMapping and follows the chosen item, the
 * selected object and the selection events through a series of calls. The list from fixedList
 * ignores listeners and never changes its elements.
 */
package com.prirodor.util.model;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The combo box mapping keeps the chosen item apart from the list selection, which follows it
 * only to items of the list.
 */
class SwingComboboxModelMappingTest {

    private static ListModel fixedList(final Object... elements) {
        return new ListModel() {
            public List getList() {
                return Arrays.asList(elements);
            }
            public Collection getCollection() {
                return getList();
            }
            public void addCollectionModelListener(CollectionModelListener l) {
            }
            public void removeCollectionModelListener(CollectionModelListener l) {
            }
        };
    }

    @Test
    void chosenItemSelectsItsRowOnlyWhenListed() {
        SwingComboboxModelMapping model = new SwingComboboxModelMapping(fixedList("a", "b", "c"));
        final List<PropertyChangeEvent> events = new ArrayList<PropertyChangeEvent>();
        // Records every selection change event.
        model.addSelectionChangeListener(events::add);

        model.setSelectedItem("b");
        model.setSelectedItem("c");
        assertEquals("c", model.getSelectedObject());
        assertArrayEquals(new Object[] {"c"}, model.getAllSelectedObjects());
        // Choosing b and then c fires one event each.
        assertEquals(2, events.size());
        assertEquals(SwingSelectedModel.SELECTION_CHANGE_PROPERTY, events.get(1).getPropertyName());

        // typed is not in the list, so the chosen item becomes typed but the selected object stays
        // c. No event fires: the count stays at 2 until clearSelection adds the third.
        model.setSelectedItem("typed");
        assertEquals("typed", model.getSelectedItem());
        assertEquals("c", model.getSelectedObject());

        model.clearSelection();
        assertNull(model.getSelectedObject());
        assertEquals(3, events.size());
    }
}
