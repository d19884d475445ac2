/*
 * Shows SQL Server's text plan for a statement typed into a multi-line area. run turns
 * SHOWPLAN_TEXT on for the session, executes the typed text so the server returns its plan instead
 * of running it, passes the results to showResults, and turns the option off again. The private
 * constructor keeps the text area for run while its scroll pane goes to the superclass.
 */
package com.prirodor.sqldeveloper.mssqlserverprovider.extension.showplan;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.mssqlserverprovider.SqlServerResources;
import com.prirodor.sqldeveloper.mssqlserverprovider.extension.SqlServerToolDialog;

import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Shows the plan of a statement the user types (SET SHOWPLAN_TEXT ON), without running it.
 */
public class ShowPlanDialog extends SqlServerToolDialog {

	// --- Members.

	private final JTextArea _statement;

	// --- Constructors.

	public ShowPlanDialog(Environment environment, Adapter adapter) throws SQLException {

		this(environment, adapter, new JTextArea(6, 60));

	} // ShowPlanDialog ()

	private ShowPlanDialog(Environment environment, Adapter adapter, JTextArea statement) throws SQLException {

		super(environment, adapter, SqlServerResources.getInstance().getText("ShowPlanAction.name"),
				SqlServerResources.getInstance().getText("ShowPlanAction.name"), new JScrollPane(statement));
		_statement = statement;
		open(false);

	} // ShowPlanDialog ()

	// --- Methods.

	protected void run() throws SQLException {

		Statement statement = getConnection().createStatement();
		try {
			statement.execute("SET SHOWPLAN_TEXT ON");
			try {
				showResults(statement, statement.execute(_statement.getText()));
			} finally {
				// The OFF statement runs in finally, so a failing statement or display does not
				// leave the session in plan-only mode for later statements on this connection.
				statement.execute("SET SHOWPLAN_TEXT OFF");
			}
		} finally {
			statement.close();
		}
		getConnection().commit();
	} // run ()

} // class ShowPlanDialog
