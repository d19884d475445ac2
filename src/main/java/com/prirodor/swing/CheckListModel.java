/*
 * A list model that also reads and sets a checked flag per row index.
 */
package com.prirodor.swing;

import javax.swing.ListModel;

public interface CheckListModel extends ListModel {
   boolean isCheckedAt(int index);
   void setCheckedAt(int index, boolean value);
}
