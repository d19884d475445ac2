/*
 * Lists SQL Server processes by running sp_who on the inherited connection and handing the
 * statement and its execute result to showResults; every run repeats the query.
 */
package com.prirodor.sqldeveloper.mssqlserverprovider.extension.processes;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.mssqlserverprovider.SqlServerResources;
import com.prirodor.sqldeveloper.mssqlserverprovider.extension.SqlServerToolDialog;

import java.sql.SQLException;
import java.sql.Statement;

/**
 * The server's processes (sp_who), refreshed on request.
 */
public class ProcessesDialog extends SqlServerToolDialog {

	// --- Constructors.

	public ProcessesDialog(Environment environment, Adapter adapter) throws SQLException {

		super(environment, adapter, SqlServerResources.getInstance().getText("ProcessesAction.name"),
				SqlServerResources.getInstance().getText("SqlServerToolDialog.refresh"), null);
		open(true);

	} // ProcessesDialog ()

	// --- Methods.

	protected void run() throws SQLException {

		// The statement is closed in finally even if showResults throws, and the commit happens
		// only when all of that succeeded.
		Statement statement = getConnection().createStatement();
		try {
			showResults(statement, statement.execute("exec sp_who"));
		} finally {
			statement.close();
		}
		getConnection().commit();
	} // run ()

} // class ProcessesDialog
