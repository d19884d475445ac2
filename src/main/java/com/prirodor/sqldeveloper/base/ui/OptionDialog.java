package com.prirodor.sqldeveloper.base.ui;

import com.prirodor.sqldeveloper.base.BaseResources;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;

/**
 * Modal dialog with a content component, an optional icon and OK / Cancel buttons. The subclass
 * sets the content with {@link #setComponent(JComponent)} and decides in {@link #ok()} and
 * {@link #cancel()} whether and how the dialog closes. Escape and closing the window mean Cancel;
 * Enter means OK.
 */

public abstract class OptionDialog extends JDialog {

	// --- Constants.

	/** Button flag: show an OK button. */
	private static final int OK_BUTTON = 1;

	/** Button flag: show a Cancel button. */
	private static final int CANCEL_BUTTON = 2;

	// --- Members.

	private final JPanel _contentPanel;

	private final JLabel _iconLabel;

	private JComponent _component;

	// --- Constructors.

	/** A dialog with OK and Cancel buttons. */
	public OptionDialog(Frame owner, String title) {

		this(owner, title, OK_BUTTON | CANCEL_BUTTON);

	} // OptionDialog ()

	/**
	 * @param buttons 1 OK button, 2 Cancel button, 3 both
	 */
	public OptionDialog(Frame owner, String title, int buttons) {

		super(owner, title, true);
		_contentPanel = new JPanel(new BorderLayout(12, 12));
		_iconLabel = new JLabel();
		init(buttons);

	} // OptionDialog ()

	/** A dialog with OK and Cancel buttons. */
	public OptionDialog(Dialog owner, String title) {

		super(owner, title, true);
		_contentPanel = new JPanel(new BorderLayout(12, 12));
		_iconLabel = new JLabel();
		init(OK_BUTTON | CANCEL_BUTTON);

	} // OptionDialog ()

	private void init(int buttons) {

		AbstractAction okAction = new AbstractAction(BaseResources.getInstance().getText("OptionDialog.ok")) {
			public void actionPerformed(ActionEvent event) {
				ok();
			}
		};
		AbstractAction cancelAction = new AbstractAction(BaseResources.getInstance().getText("OptionDialog.cancel")) {
			public void actionPerformed(ActionEvent event) {
				cancel();
			}
		};

		JPanel buttonPanel = new JPanel(new GridLayout(1, 0, 8, 0));
		if ((buttons & OK_BUTTON) != 0) {
			JButton okButton = new JButton(okAction);
			buttonPanel.add(okButton);
			getRootPane().setDefaultButton(okButton);
		}
		if ((buttons & CANCEL_BUTTON) != 0)
			buttonPanel.add(new JButton(cancelAction));
		JPanel southPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
		southPanel.add(buttonPanel);

		_iconLabel.setVerticalAlignment(JLabel.TOP);
		_iconLabel.setVisible(false);
		_contentPanel.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
		_contentPanel.add(_iconLabel, BorderLayout.WEST);
		_contentPanel.add(southPanel, BorderLayout.SOUTH);
		setContentPane(_contentPanel);

		getRootPane().registerKeyboardAction(cancelAction, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
				JComponent.WHEN_IN_FOCUSED_WINDOW);
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent event) {
				cancel();
			}
		});
		setResizable(false);
	} // init ()

	// --- Methods.

	/** Sets the content, sizes the dialog to it and centers it on its owner. */
	public void setComponent(JComponent component) {

		if (_component != null)
			_contentPanel.remove(_component);
		_component = component;
		_contentPanel.add(component, BorderLayout.CENTER);
		pack();
		setLocationRelativeTo(getOwner());
	} // setComponent ()

	/** Sets the icon shown left of the content, or none for null. */
	public void setIcon(Icon icon) {

		_iconLabel.setIcon(icon);
		_iconLabel.setVisible(icon != null);
	} // setIcon ()

	/** Called by the OK button (and Enter). */
	protected abstract void ok();

	/** Called by the Cancel button, Escape and closing the window. */
	protected abstract void cancel();

} // class OptionDialog
