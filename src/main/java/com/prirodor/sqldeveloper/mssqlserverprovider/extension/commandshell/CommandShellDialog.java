/*
 * Runs one operating-system command on the SQL Server through master..xp_cmdshell, taking the
 * command from a single text field. The public constructor creates the field and passes it to a
 * private one, so the same instance can go to the superclass as its input component and also be
 * kept for run. run hands the statement and its execute result to the inherited showResults, then
 * commits.
 */
package com.prirodor.sqldeveloper.mssqlserverprovider.extension.commandshell;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.mssqlserverprovider.SqlServerResources;
import com.prirodor.sqldeveloper.mssqlserverprovider.extension.SqlServerToolDialog;

import java.sql.PreparedStatement;
import java.sql.SQLException;

import javax.swing.JTextField;

/**
 * Runs an operating-system command on the server (xp_cmdshell) and shows its output lines.
 */
public class CommandShellDialog extends SqlServerToolDialog {

	// --- Members.

	private final JTextField _command;

	// --- Constructors.

	public CommandShellDialog(Environment environment, Adapter adapter) throws SQLException {

		this(environment, adapter, new JTextField(40));

	} // CommandShellDialog ()

	/**
	 * The field comes in as a parameter because it must exist before the superclass constructor
	 * call, and it is stored before open runs.
	 */
	private CommandShellDialog(Environment environment, Adapter adapter, JTextField command) throws SQLException {

		super(environment, adapter, SqlServerResources.getInstance().getText("CommandShellAction.name"),
				SqlServerResources.getInstance().getText("CommandShellDialog.run"), command);
		_command = command;
		open(false);

	} // CommandShellDialog ()

	// --- Methods.

	protected void run() throws SQLException {

		// The command is bound as a parameter rather than joined into the SQL text, so quotes in
		// it need no escaping.
		PreparedStatement statement = getConnection().prepareStatement("exec master..xp_cmdshell ?");
		try {
			statement.setString(1, _command.getText());
			showResults(statement, statement.execute());
		} finally {
			statement.close();
		}
		// The commit comes after the statement is closed and runs only if showing the results did
		// not throw.
		getConnection().commit();
	} // run ()

} // class CommandShellDialog
