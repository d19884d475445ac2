package com.prirodor.sqldeveloper.oracleprovider.extension;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.oracleprovider.OracleResources;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * A tool dialog listing the rows of its query in a read-only table, the column titles from the
 * resource keys <prefix>.column.<column label in lower case>.
 */

public abstract class QueryDialog extends ToolDialog {

	// --- Members.

	protected final Adapter _adapter;

	private final DefaultTableModel _model = new DefaultTableModel() {
		public boolean isCellEditable(int row, int column) {
			return false;
		}
	};

	// --- Constructors.

	protected QueryDialog(Environment environment, Adapter adapter, String prefix) throws SQLException {

		super(environment, prefix);
		_adapter = adapter;
		refresh();
		open(new JScrollPane(new JTable(_model)), 760, 360);
	} // QueryDialog ()

	// --- Methods.

	/** The query whose rows the table lists. */
	protected abstract String getQuery();

	/** Reads the rows again. */
	protected void refresh() throws SQLException {

		String query = getQuery();
		Connection connection = _adapter.getConnection();
		try {
			Statement statement = connection.createStatement();
			try {
				ResultSet resultSet = statement.executeQuery(query);
				ResultSetMetaData metaData = resultSet.getMetaData();
				Vector columns = new Vector();
				for (int i = 1; i <= metaData.getColumnCount(); i++)
					columns.add(OracleResources.getInstance().getText(_prefix + ".column." + metaData.getColumnLabel(i).toLowerCase()));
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
			release(connection);
		}
	} // refresh ()

} // class QueryDialog
