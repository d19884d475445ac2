package com.prirodor.sqldeveloper.oracleprovider.extension.recyclebin;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.oracleprovider.adapter.OracleAdapter;
import com.prirodor.sqldeveloper.oracleprovider.adapter.OracleUserInfo;
import com.prirodor.sqldeveloper.oracleprovider.extension.QueryDialog;

import java.sql.SQLException;

/**
 * The objects in the recycle bin: all of them (DBA_RECYCLEBIN) where the user may read them, else
 * the user's own (USER_RECYCLEBIN), listed and refreshed.
 */

public class RecycleBinDialog extends QueryDialog {

	// --- Constructors.

	public RecycleBinDialog(Environment environment, Adapter adapter) throws SQLException {

		super(environment, adapter, "RecycleBinDialog");
	} // RecycleBinDialog ()

	// --- Methods.

	protected String getQuery() {

		boolean dba = ((OracleAdapter) _adapter).getOracleUserInfo().isViewAccessible(OracleUserInfo.DBA_RECYCLEBIN);
		return (dba ? "select owner, " : "select ")
				+ "original_name, object_name, type, operation, droptime, can_undrop, space from "
				+ (dba ? "sys.dba_recyclebin" : "sys.user_recyclebin") + " order by droptime";
	} // getQuery ()

} // class RecycleBinDialog
