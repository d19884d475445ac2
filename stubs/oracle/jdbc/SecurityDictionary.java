// Stand-in (not the vendor's code): the Oracle stand-in's users, roles and privileges: views over H2's users, roles and rights, plus what H2 doesn't keep (account state, creation time, system privileges).
package oracle.jdbc;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.StandInDriver;

/**
 * ALL_USERS, DBA_USERS, USER_USERS, DBA_ROLES, *_ROLE_PRIVS, *_SYS_PRIVS, *_TAB_PRIVS,
 * SYSTEM_PRIVILEGE_MAP and *_TS_QUOTAS. A user is an H2 user with the schema of its name; its
 * account state and creation time are kept in SYS.USER$INFO, system privileges granted through
 * the stand-in in SYS.SYSAUTH$.
 */
public final class SecurityDictionary {

	/** The system privileges that GRANT takes (H2 keeps no such rights; they are recorded). */
	private static final String[] SYSTEM_PRIVILEGES = { "CREATE SESSION", "ALTER SESSION", "CREATE TABLE", "CREATE ANY TABLE",
			"ALTER ANY TABLE", "DROP ANY TABLE", "SELECT ANY TABLE", "INSERT ANY TABLE", "UPDATE ANY TABLE", "DELETE ANY TABLE",
			"CREATE VIEW", "CREATE ANY VIEW", "DROP ANY VIEW", "CREATE SEQUENCE", "CREATE ANY SEQUENCE", "CREATE SYNONYM",
			"CREATE PUBLIC SYNONYM", "DROP PUBLIC SYNONYM", "CREATE PROCEDURE", "CREATE ANY PROCEDURE", "EXECUTE ANY PROCEDURE",
			"CREATE TRIGGER", "CREATE ANY TRIGGER", "CREATE TYPE", "CREATE LIBRARY", "CREATE USER", "ALTER USER", "DROP USER",
			"CREATE ROLE", "GRANT ANY ROLE", "GRANT ANY PRIVILEGE", "UNLIMITED TABLESPACE" };

	private static final String[] STATEMENTS = {
			"CREATE TABLE IF NOT EXISTS SYS.USER$INFO(username VARCHAR PRIMARY KEY, created TIMESTAMP, account_status VARCHAR,"
					+ " default_tablespace VARCHAR, temporary_tablespace VARCHAR, profile VARCHAR)",
			"CREATE TABLE IF NOT EXISTS SYS.SYSAUTH$(grantee VARCHAR, privilege VARCHAR, admin_option VARCHAR)",
			"CREATE TABLE IF NOT EXISTS SYS.SYSTEM_PRIVILEGE_MAP(privilege INT PRIMARY KEY, name VARCHAR)",
			"CREATE OR REPLACE VIEW SYS.ALL_USERS AS SELECT u.name AS username, i.created"
					+ " FROM INFORMATION_SCHEMA.USERS u LEFT OUTER JOIN SYS.USER$INFO i ON i.username = u.name",
			"CREATE OR REPLACE VIEW SYS.DBA_USERS AS SELECT u.name AS username,"
					+ " COALESCE(i.account_status, 'OPEN') AS account_status, i.created,"
					+ " COALESCE(i.default_tablespace, 'SYSTEM') AS default_tablespace,"
					+ " COALESCE(i.temporary_tablespace, 'SYSTEM') AS temporary_tablespace, COALESCE(i.profile, 'DEFAULT') AS profile"
					+ " FROM INFORMATION_SCHEMA.USERS u LEFT OUTER JOIN SYS.USER$INFO i ON i.username = u.name",
			"CREATE OR REPLACE VIEW SYS.USER_USERS AS SELECT username, default_tablespace, temporary_tablespace FROM SYS.DBA_USERS"
					+ " WHERE username = USER()",
			"CREATE OR REPLACE VIEW SYS.DBA_ROLES AS SELECT name AS role FROM INFORMATION_SCHEMA.ROLES"
					+ " WHERE name <> 'PUBLIC'",
			"CREATE OR REPLACE VIEW SYS.DBA_ROLE_PRIVS AS SELECT grantee, grantedrole AS granted_role, 'NO' AS admin_option,"
					+ " 'YES' AS default_role FROM INFORMATION_SCHEMA.RIGHTS WHERE LENGTH(grantedrole) > 0",
			"CREATE OR REPLACE VIEW SYS.USER_ROLE_PRIVS AS SELECT granted_role, admin_option FROM SYS.DBA_ROLE_PRIVS"
					+ " WHERE grantee = USER()",
			"CREATE OR REPLACE VIEW SYS.DBA_SYS_PRIVS AS SELECT grantee, privilege, admin_option FROM SYS.SYSAUTH$",
			"CREATE OR REPLACE VIEW SYS.USER_SYS_PRIVS AS SELECT privilege, admin_option FROM SYS.SYSAUTH$"
					+ " WHERE grantee = USER()",
			"CREATE OR REPLACE VIEW SYS.DBA_TAB_PRIVS AS SELECT r.grantee, r.table_schema AS owner, r.table_name, p.privilege,"
					+ " 'NO' AS grantable FROM INFORMATION_SCHEMA.RIGHTS r, (SELECT 'SELECT' AS privilege FROM DUAL UNION ALL"
					+ " SELECT 'INSERT' FROM DUAL UNION ALL SELECT 'UPDATE' FROM DUAL UNION ALL SELECT 'DELETE' FROM DUAL) p"
					+ " WHERE LENGTH(r.table_name) > 0 AND LOCATE(p.privilege, r.rights) > 0",
			"CREATE OR REPLACE VIEW SYS.USER_TAB_PRIVS AS SELECT * FROM SYS.DBA_TAB_PRIVS WHERE grantee = USER() OR owner = USER()",
			// H2 keeps no tablespace quotas
			"CREATE OR REPLACE VIEW SYS.DBA_TS_QUOTAS AS SELECT CAST(NULL AS VARCHAR) AS tablespace_name,"
					+ " CAST(NULL AS VARCHAR) AS username, CAST(NULL AS BIGINT) AS max_bytes FROM DUAL WHERE 1 = 0",
			"CREATE OR REPLACE VIEW SYS.USER_TS_QUOTAS AS SELECT tablespace_name, max_bytes FROM SYS.DBA_TS_QUOTAS" };

	private static final Pattern PASSWORD = Pattern.compile("(?i)\\bIDENTIFIED\\s+BY\\s+(\"[^\"]*\"|\\S+)");
	private static final Pattern ACCOUNT = Pattern.compile("(?i)\\bACCOUNT\\s+(LOCK|UNLOCK)\\b");
	private static final Pattern TABLESPACE = Pattern.compile("(?i)\\b(DEFAULT|TEMPORARY)\\s+TABLESPACE\\s+(\"[^\"]+\"|[\\w$#]+)");
	private static final Pattern PROFILE = Pattern.compile("(?i)\\bPROFILE\\s+(\"[^\"]+\"|[\\w$#]+)");

	private SecurityDictionary() {
	}

	// --- Methods.

	/** Creates the tables, the privilege map and the views. */
	public static void create(Connection connection) throws SQLException {

		StandInDriver.execute(connection, STATEMENTS);
		for (int i = 0; i < SYSTEM_PRIVILEGES.length; i++)
			Dictionary.update(connection, "MERGE INTO SYS.SYSTEM_PRIVILEGE_MAP KEY (privilege) VALUES (?, ?)",
					new Object[] { Integer.valueOf(-1 - i), SYSTEM_PRIVILEGES[i] });
	} // create ()

	/** Enters a user into SYS.USER$INFO unless it is there, and makes its schema if missing. */
	static void enterUser(Connection connection, String user, String rest) throws SQLException {

		if (Dictionary.value(connection, "SELECT 1 FROM INFORMATION_SCHEMA.SCHEMATA WHERE schema_name = ?", new Object[] { user }) == null)
			StandInDriver.execute(connection, new String[] { "CREATE SCHEMA " + Dictionary.quote(user) + " AUTHORIZATION " + Dictionary.quote(user) });
		Dictionary.update(connection, "INSERT INTO SYS.USER$INFO SELECT ?, CURRENT_TIMESTAMP, 'OPEN', 'SYSTEM', 'SYSTEM', 'DEFAULT' FROM DUAL"
				+ " WHERE NOT EXISTS (SELECT 1 FROM SYS.USER$INFO WHERE username = ?)", new Object[] { user, user });
		if (rest != null)
			alter(connection, user, rest);
	} // enterUser ()

	/** CREATE, ALTER or DROP USER name with the rest of the statement. */
	static void user(Connection connection, String command, String name, String rest) throws SQLException {

		String user = Dictionary.quote(name);
		Matcher matcher = PASSWORD.matcher(rest);
		// the password as typed (a quoted one without its quotes), as an SQL string's content
		String password = matcher.find() ? matcher.group(1).replaceAll("^\"(.*)\"$", "$1").replace("'", "''") : null;
		if (command.equals("CREATE")) {
			if (password == null)
				throw new SQLException("ORA-00924: missing BY keyword", "42000", 924);
			StandInDriver.execute(connection, new String[] { "CREATE USER " + user + " PASSWORD '" + password + "'",
					"GRANT SELECT ON SCHEMA SYS TO " + user, "GRANT ALTER ANY SCHEMA TO " + user }); // H2 lets only such users own a schema
			enterUser(connection, name, rest);
		} else if (command.equals("ALTER")) {
			if (password != null)
				StandInDriver.execute(connection, new String[] { "ALTER USER " + user + " SET PASSWORD '" + password + "'" });
			alter(connection, name, rest);
		} else {
			if (rest.trim().toUpperCase().startsWith("CASCADE"))
				StandInDriver.execute(connection, new String[] { "DROP SCHEMA IF EXISTS " + user + " CASCADE" });
			else
				StandInDriver.execute(connection, new String[] { "DROP SCHEMA IF EXISTS " + user + " RESTRICT" });
			StandInDriver.execute(connection, new String[] { "DROP USER " + user });
			Dictionary.update(connection, "DELETE FROM SYS.USER$INFO WHERE username = ?", new Object[] { name });
			Dictionary.update(connection, "DELETE FROM SYS.SYSAUTH$ WHERE grantee = ?", new Object[] { name });
		}
	} // user ()

	/** Keeps the account state, tablespaces and profile of an ALTER or CREATE USER. */
	private static void alter(Connection connection, String name, String rest) throws SQLException {

		Matcher account = ACCOUNT.matcher(rest);
		if (account.find())
			Dictionary.update(connection, "UPDATE SYS.USER$INFO SET account_status = ? WHERE username = ?",
					new Object[] { account.group(1).equalsIgnoreCase("LOCK") ? "LOCKED" : "OPEN", name });
		Matcher tablespace = TABLESPACE.matcher(rest);
		while (tablespace.find())
			Dictionary.update(connection, "UPDATE SYS.USER$INFO SET " + tablespace.group(1) + "_tablespace = ? WHERE username = ?",
					new Object[] { Dictionary.name(tablespace.group(2)), name });
		Matcher profile = PROFILE.matcher(rest);
		if (profile.find())
			Dictionary.update(connection, "UPDATE SYS.USER$INFO SET profile = ? WHERE username = ?",
					new Object[] { Dictionary.name(profile.group(1)), name });
	} // alter ()

	/** GRANT or REVOKE of system privileges and roles (object privileges go to H2 directly). */
	static void grant(Connection connection, boolean grant, String privileges, String grantees, boolean admin) throws SQLException {

		String[] names = privileges.split(",");
		String[] users = grantees.split(",");
		for (int i = 0; i < names.length; i++) {
			String privilege = names[i].trim().replaceAll("\\s+", " ").toUpperCase();
			boolean system = Dictionary.value(connection, "SELECT 1 FROM SYS.SYSTEM_PRIVILEGE_MAP WHERE name = ?",
					new Object[] { privilege }) != null;
			for (int j = 0; j < users.length; j++) {
				String user = Dictionary.name(users[j]);
				if (!system)
					StandInDriver.execute(connection, new String[] { (grant ? "GRANT " : "REVOKE ") + Dictionary.quote(Dictionary.name(names[i]))
							+ (grant ? " TO " : " FROM ") + Dictionary.quote(user) });
				else if (grant)
					Dictionary.update(connection, "MERGE INTO SYS.SYSAUTH$ KEY (grantee, privilege) VALUES (?, ?, ?)",
							new Object[] { user, privilege, admin ? "YES" : "NO" });
				else
					Dictionary.update(connection, "DELETE FROM SYS.SYSAUTH$ WHERE grantee = ? AND privilege = ?", new Object[] { user, privilege });
			}
		}
	} // grant ()

} // SecurityDictionary
