package com.prirodor.sqldeveloper.oracleprovider.extension.sessions;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.oracleprovider.OracleResources;
import com.prirodor.swing.ErrorPane;

import java.awt.BorderLayout;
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
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * The sessions of the database (V$SESSION), listed and refreshed.
 */

public class SessionsDialog extends JDialog {

	// --- Members.

	private final Adapter _adapter;

	private final DefaultTableModel _model;

	// --- Constructors.

	public SessionsDialog(Environment environment, Adapter adapter) throws SQLException {

		super(environment.getIdeContext().getFrame(), OracleResources.getInstance().getText("SessionsDialog.title"), false);
		_adapter = adapter;
		_model = new DefaultTableModel() {
			public boolean isCellEditable(int row, int column) {
				return false;
			}
		};
		refresh();

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(new JButton(new AbstractAction(OracleResources.getInstance().getText("SessionsDialog.RefreshAction.name")) {
			public void actionPerformed(ActionEvent event) {
				try {
					refresh();
				} catch (SQLException e) {
					ErrorPane.showErrorDialog(SessionsDialog.this, getTitle(), e);
				}
			}
		}));
		buttonPanel.add(new JButton(new AbstractAction(OracleResources.getInstance().getText("SessionsDialog.CloseAction.name")) {
			public void actionPerformed(ActionEvent event) {
				dispose();
			}
		}));
		getContentPane().add(new JScrollPane(new JTable(_model)), BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setSize(760, 360);
		setLocationRelativeTo(getOwner());
		setVisible(true);
	} // SessionsDialog ()

	// --- Methods.

	/** Reads the jobs again. */
	private void refresh() throws SQLException {

		Connection connection = _adapter.getConnection();
		try {
			Statement statement = connection.createStatement();
			try {
				ResultSet resultSet = statement.executeQuery("select sid, username, status, type, logon_time from v$session order by sid");
				ResultSetMetaData metaData = resultSet.getMetaData();
				Vector columns = new Vector();
				for (int i = 1; i <= metaData.getColumnCount(); i++)
					columns.add(OracleResources.getInstance().getText("SessionsDialog.column." + metaData.getColumnLabel(i).toLowerCase()));
				Vector rows = new Vector();
				while (resultSet.next()) {
					Vector row = new Vector();
					for (int i = 1; i <= metaData.getColumnCount(); i++)
						row.add(resultSet.getObject(i));
					rows.add(row);
				}
				resultSet.close();
				_model.setDataVector(rows, columns);
			} finally {
				statement.close();
			}
		} finally {
			try {
				connection.rollback();
			} finally {
				connection.close();
			}
		}
	} // refresh ()

} // class SessionsDialog
