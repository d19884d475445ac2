package com.prirodor.sqldeveloper.oracleprovider.extension.recyclebin;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.oracleprovider.OracleResources;
import com.prirodor.sqldeveloper.oracleprovider.adapter.OracleAdapter;
import com.prirodor.sqldeveloper.oracleprovider.adapter.OracleUserInfo;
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
 * The objects in the recycle bin: all of them (DBA_RECYCLEBIN) where the user may read them, else
 * the user's own (USER_RECYCLEBIN), listed and refreshed.
 */

public class RecycleBinDialog extends JDialog {

	// --- Members.

	private final Adapter _adapter;

	private final DefaultTableModel _model;

	// --- Constructors.

	public RecycleBinDialog(Environment environment, Adapter adapter) throws SQLException {

		super(environment.getIdeContext().getFrame(), OracleResources.getInstance().getText("RecycleBinDialog.title"), false);
		_adapter = adapter;
		_model = new DefaultTableModel() {
			public boolean isCellEditable(int row, int column) {
				return false;
			}
		};
		refresh();

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(new JButton(new AbstractAction(OracleResources.getInstance().getText("RecycleBinDialog.RefreshAction.name")) {
			public void actionPerformed(ActionEvent event) {
				try {
					refresh();
				} catch (SQLException e) {
					ErrorPane.showErrorDialog(RecycleBinDialog.this, getTitle(), e);
				}
			}
		}));
		buttonPanel.add(new JButton(new AbstractAction(OracleResources.getInstance().getText("RecycleBinDialog.CloseAction.name")) {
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
	} // RecycleBinDialog ()

	// --- Methods.

	/** Reads the jobs again. */
	private void refresh() throws SQLException {

		boolean dba = ((OracleAdapter) _adapter).getOracleUserInfo().isViewAccessible(OracleUserInfo.DBA_RECYCLEBIN);
		Connection connection = _adapter.getConnection();
		try {
			Statement statement = connection.createStatement();
			try {
				ResultSet resultSet = statement.executeQuery((dba ? "select owner, " : "select ")
						+ "original_name, object_name, type, operation, droptime, can_undrop, space from "
						+ (dba ? "sys.dba_recyclebin" : "sys.user_recyclebin") + " order by droptime");
				ResultSetMetaData metaData = resultSet.getMetaData();
				Vector columns = new Vector();
				for (int i = 1; i <= metaData.getColumnCount(); i++)
					columns.add(OracleResources.getInstance().getText("RecycleBinDialog.column." + metaData.getColumnLabel(i).toLowerCase()));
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

} // class RecycleBinDialog
