/*
 * Draws one check list cell from the usual JList cell arguments plus the row's checked flag.
 */
package com.prirodor.swing;

import java.awt.Component;

public interface CheckListCellRenderer {
  Component getCheckListCellRendererComponent(CheckList checkList, Object value, 
                                              int index, boolean isSelected, 
                                              boolean cellHasFocus, boolean checked);
}
