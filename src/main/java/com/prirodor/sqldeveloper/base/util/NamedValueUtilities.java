package com.prirodor.sqldeveloper.base.util;

import javax.swing.JComboBox;

/**
 * Reads and selects the items of a combo box holding {@link NamedValue}s by their values.
 */

public final class NamedValueUtilities {

	// --- Constructors.

	private NamedValueUtilities() {
	} // NamedValueUtilities ()

	// --- Methods.

	/**
	 * Returns the value of the selected item; a typed text of an editable combo is its own value.
	 */
	public static Object getSelectedValue(JComboBox comboBox) {

		Object item = comboBox.getSelectedItem();
		return item instanceof NamedValue ? ((NamedValue) item).getValue() : item;
	} // getSelectedValue ()

	/** Returns the value of the selected item as text, or null. */
	public static String getSelectedStringValue(JComboBox comboBox) {

		Object value = getSelectedValue(comboBox);
		return value != null ? value.toString() : null;
	} // getSelectedStringValue ()

	/**
	 * Selects the item with the given value. If there is none, an editable combo shows the value
	 * itself; otherwise the selection stays.
	 */
	public static void setSelectedValue(JComboBox comboBox, Object value) {

		for (int i = 0; i < comboBox.getItemCount(); i++) {
			Object item = comboBox.getItemAt(i);
			Object itemValue = item instanceof NamedValue ? ((NamedValue) item).getValue() : item;
			if (value == null ? itemValue == null : value.equals(itemValue)) {
				comboBox.setSelectedIndex(i);
				return;
			}
		}
		if (comboBox.isEditable())
			comboBox.setSelectedItem(value);
	} // setSelectedValue ()

} // class NamedValueUtilities
