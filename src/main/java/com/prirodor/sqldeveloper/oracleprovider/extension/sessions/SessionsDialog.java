package com.prirodor.sqldeveloper.oracleprovider.extension.sessions;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.oracleprovider.extension.QueryDialog;

import java.sql.SQLException;

/**
 * The sessions of the database (V$SESSION), listed and refreshed.
 */

public class SessionsDialog extends QueryDialog {

	// --- Constructors.

	public SessionsDialog(Environment environment, Adapter adapter) throws SQLException {

		super(environment, adapter, "SessionsDialog");
	} // SessionsDialog ()

	// --- Methods.

	protected String getQuery() {

		return "select sid, username, status, type, logon_time from v$session order by sid";
	} // getQuery ()

} // class SessionsDialog
