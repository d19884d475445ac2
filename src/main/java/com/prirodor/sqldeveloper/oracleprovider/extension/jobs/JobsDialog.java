package com.prirodor.sqldeveloper.oracleprovider.extension.jobs;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.oracleprovider.adapter.OracleAdapter;
import com.prirodor.sqldeveloper.oracleprovider.adapter.OracleUserInfo;
import com.prirodor.sqldeveloper.oracleprovider.extension.QueryDialog;

import java.sql.SQLException;

/**
 * The database's jobs: all of them (DBA_JOBS) where the user may read them, else the user's own
 * (USER_JOBS), listed and refreshed.
 */

public class JobsDialog extends QueryDialog {

	// --- Constructors.

	public JobsDialog(Environment environment, Adapter adapter) throws SQLException {

		super(environment, adapter, "JobsDialog");
	} // JobsDialog ()

	// --- Methods.

	protected String getQuery() {

		boolean dba = ((OracleAdapter) _adapter).getOracleUserInfo().isViewAccessible(OracleUserInfo.DBA_JOBS);
		return "select job, log_user, schema_user, last_date, next_date, broken,"
				+ " \"INTERVAL\", failures, what from " + (dba ? "sys.dba_jobs" : "sys.user_jobs") + " order by job";
	} // getQuery ()

} // class JobsDialog
