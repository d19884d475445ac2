package com.prirodor.sqldeveloper.base.ui;

import javax.swing.JComponent;

/**
 * A titled page, e.g. of the adapter information dialog.
 */

public interface Card {

	// --- Methods.

	String getTitle();

	JComponent getComponent();

} // interface Card
