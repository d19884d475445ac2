package com.prirodor.sqldeveloper.base.ui.editor;

import com.prirodor.sqldeveloper.base.BaseResources;
import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.Query;

import java.awt.event.ActionEvent;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * SQL editor window that executes the statements of its script one after another on its own
 * connection and reports each result or error in an output area; an error does not stop the
 * script.
 */
public class ScriptSqlEditorFrame extends AbstractSqlEditorFrame {

	// --- Members.

	private final JTextArea _output;

	// --- Constructors.

	public ScriptSqlEditorFrame(Environment environment, Adapter adapter, String title) {

		super(environment, adapter, title);
		_output = new JTextArea(8, 60);
		_output.setEditable(false);
		_output.setFont(environment.getIdeContext().getEditorDefaults().getFont("editorFont"));

		BaseResources resources = BaseResources.getInstance();
		Action executeAction = new AbstractAction(resources.getText("SqlEditor.ExecuteAction.name"),
				environment.getIdeContext().getIcon("execute")) {
			public void actionPerformed(ActionEvent event) {
				execute();
			}
		};
		executeAction.putValue(Action.SHORT_DESCRIPTION, resources.getText("SqlEditor.ScriptAction.description"));
		open(new JScrollPane(_output), executeAction);
	} // ScriptSqlEditorFrame ()

	// --- Operations.

	/**
	 * Executes every statement of the text and reports each one's result or error.
	 */
	void execute() {

		BaseResources resources = BaseResources.getInstance();
		List statements = ScriptSplitter.split(getEditorPane().getText());
		_output.setText("");
		int errors = 0;
		for (int i = 0; i < statements.size(); i++) {
			String sql = (String) statements.get(i);
			showMessage(resources.getText("ScriptSqlEditor.statement", Integer.valueOf(i + 1)));
			showMessage(sql);
			try {
				showMessage(execute(sql));
			} catch (SQLException e) {
				showMessage(e.getMessage());
				errors++;
			}
			showMessage("");
		}
		showMessage(resources.getText("ScriptSqlEditor.finished",
				new Object[] { Integer.valueOf(statements.size()), Integer.valueOf(errors) }));
	} // execute ()

	/** The text of the output area, for tests. */
	String getOutput() {
		return _output.getText();
	} // getOutput ()

	protected void showMessage(String message) {
		_output.append(message + "\n");
	} // showMessage ()

	/**
	 * Executes one statement and returns its result: the rows of a result set, tab separated, or
	 * its update count.
	 */
	private String execute(String sql) throws SQLException {

		Query query = getAdapter().createQuery(sql);
		Statement statement = getConnection().createStatement();
		try {
			if (!query.isFetchAll())
				statement.setMaxRows(MAX_ROWS);
			if (!statement.execute(query.getPreparedText()))
				return BaseResources.getInstance().getText("StatementSqlEditor.rowsAffected",
						Integer.valueOf(statement.getUpdateCount()));
			ResultSet resultSet = statement.getResultSet();
			try {
				ResultSetMetaData metaData = resultSet.getMetaData();
				StringBuffer text = new StringBuffer();
				for (int i = 1; i <= metaData.getColumnCount(); i++)
					text.append(i > 1 ? "\t" : "").append(metaData.getColumnLabel(i));
				int rows = 0;
				while (resultSet.next()) {
					text.append('\n');
					for (int i = 1; i <= metaData.getColumnCount(); i++)
						text.append(i > 1 ? "\t" : "").append(resultSet.getObject(i));
					rows++;
				}
				return text.append('\n').append(BaseResources.getInstance().getText(
						"StatementSqlEditor.rowsFetched", Integer.valueOf(rows))).toString();
			} finally {
				resultSet.close();
			}
		} finally {
			statement.close();
		}
	} // execute ()

} // class ScriptSqlEditorFrame
