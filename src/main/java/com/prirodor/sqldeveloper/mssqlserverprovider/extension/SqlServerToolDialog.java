package com.prirodor.sqldeveloper.mssqlserverprovider.extension;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.mssqlserverprovider.SqlServerResources;
import com.prirodor.swing.ErrorPane;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Base of the SQL Server tool dialogs: a non-modal dialog with its own connection of the
 * adapter (closed with the dialog), a table of rows, an optional input above it, and a button
 * running the tool's statement next to the Close button.
 */
public abstract class SqlServerToolDialog extends JDialog {

	// --- Members.

	private final Connection _connection;

	private final DefaultTableModel _model = new DefaultTableModel();

	// --- Constructors.

	/**
	 * Opens the connection and lays out the dialog; the subclass runs its statement and shows the
	 * dialog with {@link #open()}.
	 */
	protected SqlServerToolDialog(Environment environment, Adapter adapter, String title, String runText,
			JComponent input) throws SQLException {

		super(environment.getIdeContext().getFrame(), title + " - " + adapter.getAdapterName(), false);
		_connection = adapter.getConnection();

		JButton runButton = new JButton(new AbstractAction(runText) {
			public void actionPerformed(ActionEvent event) {
				try {
					run();
				} catch (SQLException exception) {
					ErrorPane.showErrorDialog(SqlServerToolDialog.this, getTitle(), exception);
				}
			}
		});
		JButton closeButton = new JButton(new AbstractAction(SqlServerResources.getInstance().getText(
				"SqlServerToolDialog.close")) {
			public void actionPerformed(ActionEvent event) {
				dispose();
			}
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(runButton);
		buttons.add(closeButton);
		JScrollPane scrollPane = new JScrollPane(new JTable(_model));
		scrollPane.setPreferredSize(new Dimension(640, 320));
		JPanel content = new JPanel(new BorderLayout(8, 8));
		content.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		if (input != null)
			content.add(input, BorderLayout.NORTH);
		content.add(scrollPane, BorderLayout.CENTER);
		content.add(buttons, BorderLayout.SOUTH);
		setContentPane(content);
		getRootPane().setDefaultButton(runButton);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);

	} // SqlServerToolDialog ()

	// --- Methods.

	/** Runs the tool's statement and shows its rows. */
	protected abstract void run() throws SQLException;

	/** Runs the statement first when asked to, then shows the dialog; a failure closes it. */
	protected void open(boolean runFirst) throws SQLException {

		try {
			if (runFirst)
				run();
		} catch (SQLException exception) {
			dispose();
			throw exception;
		}
		pack();
		setLocationRelativeTo(getOwner());
		setVisible(true);
	} // open ()

	/** The dialog's own connection. */
	protected Connection getConnection() {

		return _connection;
	} // getConnection ()

	/**
	 * Shows the rows of every result set the executed statement gives (its first result when
	 * hasResultSet), under the column names of the first one.
	 */
	protected void showResults(Statement statement, boolean hasResultSet) throws SQLException {

		Vector columns = null;
		Vector rows = new Vector();
		for (boolean resultSet = hasResultSet;; resultSet = statement.getMoreResults()) {
			if (!resultSet) {
				if (statement.getUpdateCount() == -1)
					break;
				continue;
			}
			ResultSet rs = statement.getResultSet();
			try {
				ResultSetMetaData metaData = rs.getMetaData();
				if (columns == null) {
					columns = new Vector();
					for (int i = 1; i <= metaData.getColumnCount(); i++)
						columns.add(metaData.getColumnLabel(i));
				}
				while (rs.next()) {
					Vector row = new Vector();
					for (int i = 1; i <= Math.min(columns.size(), metaData.getColumnCount()); i++)
						row.add(rs.getObject(i));
					rows.add(row);
				}
			} finally {
				rs.close();
			}
		}
		showRows(columns != null ? columns : new Vector(), rows);
	} // showResults ()

	/** Shows the rows (Vectors of values) under the column names. */
	protected void showRows(Vector columns, Vector rows) {

		_model.setDataVector(rows, columns);
	} // showRows ()

	public void dispose() {

		try {
			_connection.rollback();
		} catch (SQLException exception) {
			// nothing to roll back, or the connection is gone already
		}
		try {
			_connection.close();
		} catch (SQLException exception) {
			// the connection is gone already
		}
		super.dispose();
	} // dispose ()

} // class SqlServerToolDialog
