/*
 * Builds the MySQL object tree. A catalog holds tables, plus views, procedures and functions where
 * the low-level service supports them. Users become expandable nodes whose single child is a
 * system-privileges node, and that node's children come from one query on mysql.user. The
 * privileges table ties each MySQL privilege name to its column in mysql.user and to a scope text,
 * and it decides which privilege nodes are created.
 */
package com.prirodor.sqldeveloper.mysqlprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.DatabaseObjectNodeList;
import com.prirodor.sqldeveloper.base.adapter.SQLObjectAccessException;
import com.prirodor.sqldeveloper.base.adapter.object.Catalog;
import com.prirodor.sqldeveloper.base.adapter.object.User;
import com.prirodor.sqldeveloper.base.adapter.object.UserSystemPrivileges;
import com.prirodor.sqldeveloper.base.adapter.object.Users;
import com.prirodor.sqldeveloper.base.generic.GenericCatalogId;
import com.prirodor.sqldeveloper.basicprovider.adapter.BasicDatabaseObjectFactory;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicFunctions;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicPrivilege;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicProcedures;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicTables;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicUser;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicUserSystemPrivileges;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicViews;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class MySQLDatabaseObjectFactory extends BasicDatabaseObjectFactory {
	/**
	 * Each row holds the privilege name, the mysql.user column and a scope description. Rows are
	 * matched by column name, so their order sets the order of the created nodes but need not
	 * follow the SELECT list.
	 */
	private static final String[][] privileges = new String[][] { 
		{ "ALTER", "Alter_priv", "tables" },
		{ "DELETE", "Delete_priv", "tables" },
		{ "INDEX", "Index_priv", "tables" },
		{ "INSERT", "Insert_priv", "tables" },
		{ "SELECT", "Select_priv", "tables" },
		{ "UPDATE", "Update_priv", "tables" },
		{ "CREATE", "Create_priv", "databases, tables, or indexes" },
		{ "DROP", "Drop_priv", "databases or tables" },
		{ "GRANT", "Grant_priv", "databases or tables" },
		{ "REFERENCES", "References_priv", "databases or tables" },
		{ "CREATE TEMPORARY TABLES", "Create_tmp_table_priv", "server administration" },
		{ "EXECUTE", "Execute_priv", "server administration" },
		{ "FILE", "File_priv", "file access on server" },
		{ "LOCK TABLES", "Lock_tables_priv", "server administration" },
		{ "PROCESS", "Process_priv", "server administration" },
		{ "RELOAD", "Reload_priv", "server administration" },
		{ "REPLICATION CLIENT", "Repl_client_priv", "server administration" },
		{ "REPLICATION SLAVE", "Repl_slave_priv", "server administration" },
		{ "SHOW DATABASES", "Show_db_priv", "server administration" },
		{ "SHUTDOWN", "Shutdown_priv", "server administration" },
		{ "SUPER", "Super_priv", "server administration" }
	};
	
	public MySQLDatabaseObjectFactory(Environment env, MySQLAdapter adapter) throws SQLException {
		super(env, adapter);
	}

	public DatabaseObjectNodeList createCatalogChildren(Catalog catalog) throws SQLException {
		GenericCatalogId catalogId = catalog.getCatalogId();
		DatabaseObjectNodeList genericdbos = new DatabaseObjectNodeList();
		// Tables are always listed; each container is given null as its last argument.
		genericdbos.add(new BasicTables(getEnvironment(), getAdapter(), catalogId, null));
		if (getLowLevelService().supportsGetViews()) {
			genericdbos.add(new BasicViews(getEnvironment(), getAdapter(), catalogId, null));
		}
		if (getLowLevelService().supportsGetProcedures()) {
			genericdbos.add(new BasicProcedures(getEnvironment(), getAdapter(), catalogId, null));
		}
		if (getLowLevelService().supportsGetFunctions()) {
			genericdbos.add(new BasicFunctions(getEnvironment(), getAdapter(), catalogId, null));
		}
		return genericdbos;
	}
	
	protected DatabaseObjectNodeList createUsersChildren(Users users) throws SQLException {
		// Base user nodes are marked non-leaf so the tree can expand them; their children then
		// come from createUserChildren.
		DatabaseObjectNodeList usernodes = super.createUsersChildren(users);
		for (int i = 0; i < usernodes.size(); i++) {
			BasicUser user = (BasicUser)usernodes.getNode(i).getDatabaseObject();
			user.setObjectLeaf(false);
 		}
		return usernodes;
	}
	
	protected DatabaseObjectNodeList createUserChildren(User user) throws SQLException {
		DatabaseObjectNodeList dbos = new DatabaseObjectNodeList();
		// Each user gets exactly one child: the system-privileges container, keyed by the user's
		// id.
		dbos.add(new BasicUserSystemPrivileges(getEnvironment(), getAdapter(), user.getUser().getUserId()));		
		return dbos;
	}
	
	protected DatabaseObjectNodeList createUserSystemPrivilegesChildren(UserSystemPrivileges usersystemprivileges) throws SQLException {
		DatabaseObjectNodeList dbos = new DatabaseObjectNodeList();
		final SQLException qse; 
		{
			PreparedStatement stmt = null;
			// Stays null until the query parameter is bound; the catch uses this to decide whether
			// to wrap the error.
			String[] accessedObjects = null;
			try {
				String sql = new StringBuffer("select" + "\tSelect_priv" + " \t,\tInsert_priv" + " \t,\tUpdate_priv"
						+ " \t,\tDelete_priv" + " \t,\tCreate_priv" + " \t,\tDrop_priv" + " \t,\tReload_priv"
						+ " \t,\tShutdown_priv" + " \t,\tProcess_priv" + " \t,\tFile_priv" + " \t,\tGrant_priv"
						+ " \t,\tReferences_priv" + " \t,\tIndex_priv" + " \t,\tAlter_priv"
						+ " \t,\tShow_db_priv" + " \t,\tSuper_priv" + " \t,\tCreate_tmp_table_priv"
						+ " \t,\tLock_tables_priv" + " \t,\tExecute_priv" + " \t,\tRepl_slave_priv"
						+ " \t,\tRepl_client_priv from" + "\tmysql.user where" + "\tUser = ? ").toString();
				stmt = getAdapter().getSharedConnection().prepareStatement(sql);
				try {
					stmt.setString(1, usersystemprivileges.getUserId().getUserName());
					// From here on, a failure is reported as an access failure on mysql.user;
					// errors from prepareStatement or setString are rethrown unchanged.
					accessedObjects = new String[] { "mysql.user" };
					ResultSet rs = stmt.executeQuery();
					try {			
						// Only the first matching row is read, and no row leaves the list empty.
						// Example: a row with Select_priv and Grant_priv set to Y and the rest N
						// gives SELECT (tables) and then GRANT (databases or tables), following
						// the privileges order.
						if(rs.next()) {
							for (int i = 0; i < privileges.length; i++) {
								// Only the exact value Y counts; N, null or any other value is
								// skipped.
								if("Y".equals(rs.getString(privileges[i][1]))) {
									dbos.add(new BasicPrivilege(getEnvironment(), getAdapter(), privileges[i][0], privileges[i][2]));
								}
							}
						}
					} finally {
						// Closing in finally releases the result set and the statement even when
						// reading a column fails.
						rs.close();
						rs = null;
					}
				} finally {
					stmt.close();
					stmt = null;
				}
			} catch (SQLException sqlex) {
				qse = accessedObjects == null ? sqlex : new SQLObjectAccessException(sqlex, accessedObjects);
				throw qse;
			}
		}
		return dbos;
	}
}
