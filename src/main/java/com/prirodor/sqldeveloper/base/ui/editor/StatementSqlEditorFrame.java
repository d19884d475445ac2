/*
 * Runs the editor's text as one statement on the frame's connection and shows the outcome in one
 * output panel: a grid for a result set, a row count for an update, or an error pane. The
 * constructor builds the panel and hands it with the execute action to open; each execute call
 * then replaces the panel's center component and the message line below it. Result rows are copied
 * into memory before the result set is closed.
 */
package com.prirodor.sqldeveloper.base.ui.editor;

import com.prirodor.sqldeveloper.base.BaseResources;
import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.ColumnMetaData;
import com.prirodor.sqldeveloper.base.adapter.Query;
import com.prirodor.swing.ErrorPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * SQL editor window that executes its statement (or the selected text) on its own connection and
 * shows a result set in a grid, an update count or the error.
 */
public class StatementSqlEditorFrame extends AbstractSqlEditorFrame implements StatementSqlEditor {

	// --- Members.

	private final JPanel _output;
	/**
	 * The same table is reused for every run; only its model is replaced.
	 */
	private final JTable _resultTable;
	private final JLabel _messageLabel;

	// --- Constructors.

	public StatementSqlEditorFrame(Environment environment, Adapter adapter, String title) {

		super(environment, adapter, title);
		_resultTable = new JTable();
		_resultTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		// A single space rather than empty text keeps the label one line high before any message
		// exists.
		_messageLabel = new JLabel(" ");
		_output = new JPanel(new BorderLayout(0, 2));
		_output.add(_messageLabel, BorderLayout.SOUTH);

		BaseResources resources = BaseResources.getInstance();
		Action executeAction = new AbstractAction(resources.getText("SqlEditor.ExecuteAction.name"),
				environment.getIdeContext().getIcon("execute")) {
			public void actionPerformed(ActionEvent event) {
				execute();
			}
		};
		executeAction.putValue(Action.SHORT_DESCRIPTION, resources.getText("SqlEditor.ExecuteAction.description"));
		open(_output, executeAction);
	} // StatementSqlEditorFrame ()

	// --- Operations.

	/**
	 * Executes the selected text, or the whole text when nothing is selected.
	 */
	void execute() {

		// A selection of only blanks counts as no selection, so the whole text is run; if that is
		// blank too, nothing runs and the previous output stays.
		String text = getEditorPane().getSelectedText();
		if (text == null || text.trim().length() == 0)
			text = getEditorPane().getText();
		if (text.trim().length() == 0)
			return;
		try {
			Query query = getAdapter().createQuery(text);
			Statement statement = getConnection().createStatement();
			try {
				// Caps the fetched rows unless the adapter's query asks for all of them.
				if (!query.isFetchAll())
					statement.setMaxRows(MAX_ROWS);
				// True means the first result is a result set; false means an update count.
				if (statement.execute(query.getPreparedText())) {
					ResultSet resultSet = statement.getResultSet();
					try {
						// The model must be built before the result set is closed, which is why it
						// copies every row; the close happens even if reading fails.
						_resultTable.setModel(createTableModel(resultSet));
					} finally {
						resultSet.close();
					}
					// The row count comes from the new model, so it is the number of rows read, at
					// most the row cap.
					showOutput(new JScrollPane(_resultTable), BaseResources.getInstance().getText(
							"StatementSqlEditor.rowsFetched", Integer.valueOf(_resultTable.getRowCount())));
				} else {
					showOutput(null, BaseResources.getInstance().getText(
							"StatementSqlEditor.rowsAffected", Integer.valueOf(statement.getUpdateCount())));
				}
			} finally {
				statement.close();
			}
		} catch (SQLException e) {
			// Any failure in creating, running or reading replaces the output with the error and
			// blanks the message.
			showOutput(new ErrorPane(e), " ");
		}
	} // execute ()

	/** The result grid, for tests. */
	JTable getResultTable() {
		return _resultTable;
	} // getResultTable ()

	/** The line below the output (rows fetched or affected), for tests. */
	String getMessage() {
		return _messageLabel.getText();
	} // getMessage ()

	protected void showMessage(String message) {
		_messageLabel.setText(message);
	} // showMessage ()

	private void showOutput(Component component, String message) {

		// Only one center component is kept: the old one is removed first, and a null component
		// (update counts) leaves the center empty.
		BorderLayout layout = (BorderLayout) _output.getLayout();
		Component center = layout.getLayoutComponent(BorderLayout.CENTER);
		if (center != null)
			_output.remove(center);
		if (component != null)
			_output.add(component, BorderLayout.CENTER);
		_messageLabel.setText(message);
		_output.revalidate();
		_output.repaint();
	} // showOutput ()

	/**
	 * Reads the result set into a read-only table model; numeric columns (by the adapter's
	 * column metadata) are rendered as numbers.
	 */
	private AbstractTableModel createTableModel(ResultSet resultSet) throws SQLException {

		ResultSetMetaData metaData = resultSet.getMetaData();
		// Entry i is read for every result column, so the adapter's array must have at least as
		// many entries as the result set has columns.
		ColumnMetaData[] columns = getAdapter().getAdapterMetaData().getColumnMetaData(resultSet);
		final String[] names = new String[metaData.getColumnCount()];
		final Class[] classes = new Class[names.length];
		for (int i = 0; i < names.length; i++) {
			names[i] = metaData.getColumnLabel(i + 1);
			// For example a class name of java.math.BigDecimal gives Number.class, which JTable
			// renders right-aligned.
			classes[i] = isNumber(columns[i].getColumnClassName()) ? Number.class : Object.class;
		}
		final List rows = new ArrayList();
		while (resultSet.next()) {
			Object[] row = new Object[names.length];
			for (int i = 0; i < row.length; i++)
				row[i] = resultSet.getObject(i + 1);
			rows.add(row);
		}
		return new AbstractTableModel() {
			public int getRowCount() {
				return rows.size();
			}

			public int getColumnCount() {
				return names.length;
			}

			public String getColumnName(int column) {
				return names[column];
			}

			public Class getColumnClass(int column) {
				return classes[column];
			}

			public Object getValueAt(int row, int column) {
				return ((Object[]) rows.get(row))[column];
			}
		};
	} // createTableModel ()

	private static boolean isNumber(String className) {

		try {
			// A null or unloadable class name counts as not numeric.
			return className != null && Number.class.isAssignableFrom(Class.forName(className));
		} catch (ClassNotFoundException e) {
			return false;
		}
	} // isNumber ()

} // class StatementSqlEditorFrame
