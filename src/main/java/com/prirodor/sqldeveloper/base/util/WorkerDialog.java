package com.prirodor.sqldeveloper.base.util;

import com.prirodor.sqldeveloper.base.BaseResources;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * Runs a {@link Worker} on its own thread behind a modal progress dialog. The call returns when
 * the worker's run() has ended and throws the exception run() threw, unchanged. The abortable
 * variant has an Abort button (and window close) that sets the worker's abort flag; the worker
 * decides when to stop.
 */

public final class WorkerDialog {

	// --- Constructors.

	private WorkerDialog() {
	} // WorkerDialog ()

	// --- Methods.

	/**
	 * Runs the worker behind a progress dialog that cannot be aborted.
	 *
	 * @param parent  component the dialog belongs to, or null
	 * @param message what is being done
	 * @param icon    icon beside the message, or null
	 * @param worker  the work
	 * @throws Exception what the worker threw
	 */
	public static void invoke(Component parent, String message, Icon icon, Worker worker) throws Exception {

		run(parent, message, icon, worker, false);
	} // invoke ()

	/**
	 * Runs the worker behind a progress dialog with an Abort button.
	 *
	 * @throws Exception what the worker threw
	 */
	public static void invokeAbortable(Component parent, String message, Icon icon, Worker worker) throws Exception {

		run(parent, message, icon, worker, true);
	} // invokeAbortable ()

	private static void run(Component parent, String message, Icon icon, final Worker worker, final boolean abortable)
			throws Exception {

		Window owner = parent == null ? null
				: parent instanceof Window ? (Window) parent : SwingUtilities.getWindowAncestor(parent);
		final JDialog dialog = new JDialog(owner, BaseResources.getInstance().getText("WorkerDialog.title"),
				Dialog.ModalityType.APPLICATION_MODAL);
		dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

		final JLabel textLabel = new JLabel(" ");
		final JProgressBar progressBar = new JProgressBar();
		progressBar.setIndeterminate(true);
		final JButton abortButton = new JButton(BaseResources.getInstance().getText("WorkerDialog.abort"));

		JPanel panel = new JPanel(new BorderLayout(12, 8));
		panel.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
		if (icon != null)
			panel.add(new JLabel(icon), BorderLayout.WEST);
		JPanel center = new JPanel(new BorderLayout(0, 8));
		center.add(new JLabel(message), BorderLayout.NORTH);
		center.add(textLabel, BorderLayout.CENTER);
		center.add(progressBar, BorderLayout.SOUTH);
		panel.add(center, BorderLayout.CENTER);
		if (abortable) {
			JPanel buttons = new JPanel();
			buttons.add(abortButton);
			panel.add(buttons, BorderLayout.SOUTH);
		}
		dialog.setContentPane(panel);
		if (worker.getTextColumns() > 0) {
			// reserve room for the progress texts
			textLabel.setText(repeat('M', worker.getTextColumns()));
			dialog.pack();
			textLabel.setText(" ");
		} else
			dialog.pack();
		dialog.setMinimumSize(dialog.getSize());
		dialog.setLocationRelativeTo(parent);

		// reports come from the worker thread, the dialog is changed on the event thread
		final PropertyChangeListener listener = new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent event) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						String text = worker.getText();
						textLabel.setText(text == null || text.length() == 0 ? " " : text);
						if (worker.getProgress() >= 0) {
							progressBar.setIndeterminate(false);
							progressBar.setMaximum(worker.getMaximum());
							progressBar.setValue(worker.getProgress());
						}
						abortButton.setEnabled(worker.isAbortEnabled() && !worker.isAborted());
					}
				});
			}
		};
		worker.addPropertyChangeListener(listener);

		final ActionListener abortListener = new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				if (worker.isAbortEnabled()) {
					worker.abort();
					abortButton.setEnabled(false);
				}
			}
		};
		abortButton.addActionListener(abortListener);
		abortButton.setEnabled(worker.isAbortEnabled());

		final Throwable[] failure = new Throwable[1];
		dialog.addWindowListener(new WindowAdapter() {
			public void windowOpened(WindowEvent event) {
				// start only when the dialog is showing, so its closing cannot come first
				Thread thread = new Thread(new Runnable() {
					public void run() {
						try {
							worker.run();
						} catch (Throwable t) {
							failure[0] = t;
						} finally {
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									dialog.dispose();
								}
							});
						}
					}
				}, "Worker");
				thread.setPriority(Math.max(Thread.MIN_PRIORITY, Math.min(Thread.MAX_PRIORITY, worker.getPriority())));
				thread.setDaemon(true);
				thread.start();
			}

			public void windowClosing(WindowEvent event) {
				if (abortable)
					abortListener.actionPerformed(null);
			}
		});

		try {
			dialog.setVisible(true);
		} finally {
			worker.removePropertyChangeListener(listener);
		}

		Throwable t = failure[0];
		if (t instanceof Exception)
			throw (Exception) t;
		if (t instanceof Error)
			throw (Error) t;
		if (t != null)
			throw new Exception(t);
	} // run ()

	private static String repeat(char c, int count) {

		StringBuffer buffer = new StringBuffer(count);
		for (int i = 0; i < count; i++)
			buffer.append(c);
		return buffer.toString();
	} // repeat ()

} // class WorkerDialog
