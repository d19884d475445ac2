/*
 * Command service for MySQL that changes how objects are dropped: a Table goes through
 * BasicDropTableSupport with fixed flag values, and every other object falls back to the base
 * drop.
 */
package com.prirodor.sqldeveloper.mysqlprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.object.Table;
import com.prirodor.sqldeveloper.basicprovider.adapter.BasicCommandService;
import com.prirodor.sqldeveloper.basicprovider.adapter.command.BasicDropTableSupport;

import java.sql.SQLException;

public class MySQLCommandService extends BasicCommandService {
	public MySQLCommandService(Environment env, Adapter adapter)
			throws SQLException {
		super(env, adapter);
	}

	public boolean drop(DatabaseObject dbo) throws SQLException {
		// For tables the result is whatever BasicDropTableSupport.drop reports; the base service's
		// drop is not consulted.
		if (dbo instanceof Table) {
			return new BasicDropTableSupport(getEnvironment(), (Table)dbo, true, true, false, false).drop();
		} else {
			return super.drop(dbo);
		}
	}

}
