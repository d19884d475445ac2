package com.prirodor.sqldeveloper.oracleprovider.extension;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.oracleprovider.OracleResources;
import com.prirodor.swing.ErrorPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.sql.Connection;
import java.sql.SQLException;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * A non-modal dialog of the Oracle tools: what it reads above Refresh and Close buttons, its texts
 * from the resource keys under its prefix (title, RefreshAction.name, CloseAction.name).
 */

public abstract class ToolDialog extends JDialog {

	// --- Members.

	protected final String _prefix;

	// --- Constructors.

	protected ToolDialog(Environment environment, String prefix) {

		super(environment.getIdeContext().getFrame(), OracleResources.getInstance().getText(prefix + ".title"), false);
		_prefix = prefix;
	} // ToolDialog ()

	// --- Methods.

	/** Reads what the dialog shows again. */
	protected abstract void refresh() throws SQLException;

	/** Puts the component above the buttons and shows the dialog in the size. */
	protected void open(Component center, int width, int height) {

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(new JButton(new AbstractAction(OracleResources.getInstance().getText(_prefix + ".RefreshAction.name")) {
			public void actionPerformed(ActionEvent event) {
				try {
					refresh();
				} catch (SQLException e) {
					ErrorPane.showErrorDialog(ToolDialog.this, getTitle(), e);
				}
			}
		}));
		buttonPanel.add(new JButton(new AbstractAction(OracleResources.getInstance().getText(_prefix + ".CloseAction.name")) {
			public void actionPerformed(ActionEvent event) {
				dispose();
			}
		}));
		getContentPane().add(center, BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setSize(width, height);
		setLocationRelativeTo(getOwner());
		setVisible(true);
	} // open ()

	/** Rolls the connection back and closes it. */
	public static void release(Connection connection) throws SQLException {

		try {
			connection.rollback();
		} finally {
			connection.close();
		}
	} // release ()

} // class ToolDialog
