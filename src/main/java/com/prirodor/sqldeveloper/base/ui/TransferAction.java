package com.prirodor.sqldeveloper.base.ui;

import com.prirodor.sqldeveloper.base.BaseResources;
import com.prirodor.sqldeveloper.base.Environment;

import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.KeyStroke;
import javax.swing.text.JTextComponent;

/**
 * Clipboard actions on a text component, e.g. for its popup menu.
 */

public abstract class TransferAction extends AbstractAction {

	// --- Members.

	private final JTextComponent _textComponent;

	// --- Constructors.

	protected TransferAction(JTextComponent textComponent, String name, int key) {

		super(name);
		_textComponent = textComponent;
		int mask = GraphicsEnvironment.isHeadless() ? InputEvent.CTRL_MASK
				: Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();
		putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(key, mask));

	} // TransferAction ()

	// --- Methods.

	protected JTextComponent getTextComponent() {

		return _textComponent;
	} // getTextComponent ()

	// --- Nested classes.

	/** Copies the selected text to the clipboard. */
	public static class Copy extends TransferAction {

		public Copy(Environment environment, JTextComponent textComponent) {
			super(textComponent, BaseResources.getInstance().getText("TransferAction.Copy.name"), KeyEvent.VK_C);
		}

		public void actionPerformed(ActionEvent event) {
			getTextComponent().copy();
		}

	} // class Copy

} // class TransferAction
