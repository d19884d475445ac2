package com.prirodor.sqldeveloper.base.ui;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * Message boxes. The message type is one of the JOptionPane message types (0 error,
 * 1 information, 2 warning, 3 question).
 */

public final class Msg {

	// --- Constructors.

	private Msg() {
	} // Msg ()

	// --- Methods.

	/** Shows a message with an OK button. */
	public static void ok(Component parent, Object message, String title, int messageType) {

		JOptionPane.showMessageDialog(parent, message, title, messageType);
	} // ok ()

	/** Shows a message with OK and Cancel buttons; returns true for OK. */
	public static boolean okCancel(Component parent, Object message, String title, int messageType) {

		return JOptionPane.showConfirmDialog(parent, message, title, JOptionPane.OK_CANCEL_OPTION,
				messageType) == JOptionPane.OK_OPTION;
	} // okCancel ()

} // class Msg
