package com.prirodor.sqldeveloper.base.ui;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * Message boxes. The message type is 0 error, 1 information, 2 warning, 3 question (the
 * JOptionPane message types) or 4 plain.
 */

public final class Msg {

	// --- Constructors.

	private Msg() {
	} // Msg ()

	// --- Methods.

	/** Shows a message with an OK button. */
	public static void ok(Component parent, Object message, String title, int messageType) {

		JOptionPane.showMessageDialog(parent, message, title, type(messageType));
	} // ok ()

	/** Shows a message with OK and Cancel buttons; returns true for OK. */
	public static boolean okCancel(Component parent, Object message, String title, int messageType) {

		return JOptionPane.showConfirmDialog(parent, message, title, JOptionPane.OK_CANCEL_OPTION,
				type(messageType)) == JOptionPane.OK_OPTION;
	} // okCancel ()

	private static int type(int messageType) {

		return messageType == 4 ? JOptionPane.PLAIN_MESSAGE : messageType;
	} // type ()

} // class Msg
