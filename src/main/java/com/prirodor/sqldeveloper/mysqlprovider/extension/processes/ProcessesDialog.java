/*
 * Shows MySQL's SHOW PROCESSLIST of the adapter's shared connection in a read-only table. The
 * constructor loads the rows with refresh before building the table, so the first display already
 * has data. The Refresh button calls refresh again and reports an SQLException in an error pane,
 * leaving the dialog open. refresh copies the column labels and row values into Vectors and swaps
 * both into the model in one call. ok and cancel both only dispose the dialog.
 */
package com.prirodor.sqldeveloper.mysqlprovider.extension.processes;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.ui.OptionDialog;
import com.prirodor.sqldeveloper.mysqlprovider.MySQLResources;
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
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Shows the server's process list (SHOW PROCESSLIST) of the adapter's connection in a table,
 * refreshed on demand. The constructor shows the dialog (modal) until it is closed.
 */
public class ProcessesDialog extends OptionDialog {

	// --- Members.

	private final Adapter _adapter;

	/**
	 * Cells cannot be edited; the model's data and columns are replaced as a whole by each
	 * refresh.
	 */
	private final DefaultTableModel _tableModel = new DefaultTableModel() {
		public boolean isCellEditable(int row, int column) {
			return false;
		}
	};

	// --- Constructors.

	public ProcessesDialog(Environment environment, Adapter adapter) throws SQLException {

		super(environment.getIdeContext().getFrame(), MySQLResources.getInstance().getText("ProcessesDialog.title"), 1);
		_adapter = adapter;
		// Loading happens before the UI is built, so a SQL error here escapes the constructor and
		// no dialog is shown.
		refresh();

		JTable table = new JTable(_tableModel);
		// With auto-resize off, columns keep their own widths and the scroll pane scrolls sideways
		// when the process list has many columns.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		table.setPreferredScrollableViewportSize(new Dimension(640, 240));
		JPanel refreshPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		refreshPanel.add(new JButton(new AbstractAction(MySQLResources.getInstance().getText("ProcessesDialog.refresh")) {
			public void actionPerformed(ActionEvent event) {
				try {
					refresh();
				} catch (SQLException e) {
					ErrorPane.showErrorDialog(ProcessesDialog.this, getTitle(), e);
				}
			}
		}));
		JPanel contentPanel = new JPanel(new BorderLayout(0, 8));
		contentPanel.add(new JScrollPane(table), BorderLayout.CENTER);
		contentPanel.add(refreshPanel, BorderLayout.SOUTH);
		setResizable(true);
		setComponent(contentPanel);
		setVisible(true);

	} // ProcessesDialog ()

	// --- Methods.

	/** Reads the process list into the table. */
	private void refresh() throws SQLException {

		Vector columns = new Vector();
		Vector rows = new Vector();
		// The shared connection belongs to the adapter and is not closed here; only the statement
		// is.
		Connection connection = _adapter.getSharedConnection();
		Statement statement = connection.createStatement();
		try {
			ResultSet resultSet = statement.executeQuery("SHOW PROCESSLIST");
			ResultSetMetaData metaData = resultSet.getMetaData();
			for (int i = 1; i <= metaData.getColumnCount(); i++)
				columns.add(metaData.getColumnLabel(i));
			while (resultSet.next()) {
				Vector row = new Vector();
				// The loop bound equals the metadata column count, so every row has one value per
				// header.
				for (int i = 1; i <= columns.size(); i++)
					row.add(resultSet.getObject(i));
				rows.add(row);
			}
			resultSet.close();
		} finally {
			// Closing the statement also closes its result set when the loop throws before
			// resultSet.close is reached.
			statement.close();
		}
		// The model is set only after the commit succeeds, so a failure leaves the previous table
		// contents in place.
		connection.commit();
		_tableModel.setDataVector(rows, columns);
	} // refresh ()

	protected void ok() {

		dispose();
	} // ok ()

	protected void cancel() {

		dispose();
	} // cancel ()

} // class ProcessesDialog
