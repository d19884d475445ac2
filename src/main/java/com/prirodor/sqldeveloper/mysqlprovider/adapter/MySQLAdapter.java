/*
 * Adapter for MySQL connections. The BasicAdapter base receives three MySQL icons, and each
 * factory hook returns the MySQL variant of its service, built with this adapter's environment and
 * the adapter itself. Once the base constructor returns, the user-info helper is initialised. A
 * failure there only logs a warning, so the adapter is still constructed and usable.
 */
package com.prirodor.sqldeveloper.mysqlprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AdapterMetaData;
import com.prirodor.sqldeveloper.base.adapter.CommandService;
import com.prirodor.sqldeveloper.base.adapter.DatabaseObjectFactory;
import com.prirodor.sqldeveloper.base.adapter.LowLevelRenderService;
import com.prirodor.sqldeveloper.base.adapter.LowLevelService;
import com.prirodor.sqldeveloper.base.adapter.SQLMetaData;
import com.prirodor.sqldeveloper.base.connector.Connector;
import com.prirodor.sqldeveloper.basicprovider.adapter.BasicAdapter;
import com.prirodor.sqldeveloper.mysqlprovider.MySQLIconFactory;

import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.util.logging.Level;

import javax.swing.Icon;

public class MySQLAdapter extends BasicAdapter {
	/**
	 * Field initialisers run after super returns, so this helper exists only once the base
	 * constructor is done; it is bound to this adapter and filled by init in the constructor body.
	 */
	private final MySQLUserInfo userInfo = new MySQLUserInfo(this);
	
	public MySQLAdapter(Environment env, Connector conn) throws SQLException {
		// The icons are passed in the order mySqlSmall, mySql, mySqlLarge, all fetched from the
		// shared MySQL icon factory.
		super(env, conn, new Icon[] { MySQLIconFactory.getInstance().getIcon("mySqlSmall"), MySQLIconFactory.getInstance().getIcon("mySql"), MySQLIconFactory.getInstance().getIcon("mySqlLarge")});
		try {
			userInfo.init();
		} catch (SQLException sqlex) {
			// initialization errors are not propagated to the caller
			SQLWarning warnsqlex = new SQLWarning(sqlex.getMessage());
			warnsqlex.setStackTrace(sqlex.getStackTrace());
			env.getBaseContext().getLogger().log(Level.WARNING, sqlex.getMessage(), warnsqlex);
		}
	}

	public MySQLUserInfo getMySQLUserInfo() {
		return userInfo;
	}

	protected DatabaseObjectFactory createDatabaseObjectFactory()
			throws SQLException {
		return new MySQLDatabaseObjectFactory(getEnvironment(), this);
	}

	protected AdapterMetaData createAdapterMetaData(DatabaseMetaData dbmd)
			throws SQLException {
		return new MySQLAdapterMetaData(getEnvironment(), this, dbmd);
	}

	protected CommandService createCommandService() throws SQLException {
		return new MySQLCommandService(getEnvironment(), this);
	}

	/**
	 * Unlike the create hooks, this builds a new metadata instance on every call.
	 */
	public SQLMetaData getSQLMetaData() throws SQLException {
		return new MySQLSQLMetaData(getEnvironment(), this);
	}

	protected LowLevelService createLowLevelService() throws SQLException {
		return new MySQLLowLevelService(getEnvironment(), this);
	}

	protected LowLevelRenderService createLowLevelRenderService() {
		return new MySQLLowLevelRenderService(getEnvironment(), this);
	}	

}
