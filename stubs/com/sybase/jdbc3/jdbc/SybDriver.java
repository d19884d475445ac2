// Stand-in (not the vendor's code): a JDBC driver that takes Adaptive Server Anywhere URLs and hands every call on to embedded H2.
package com.sybase.jdbc3.jdbc;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

import standin.StandInDriver;

/**
 * Takes "jdbc:sybase:Tds:host:port", opens the H2 database named after host and port and
 * reports "Adaptive Server Anywhere". The SYS catalog views that the provider reads are views
 * over H2's INFORMATION_SCHEMA: a schema stands for its owner (SYSUSERPERM), the Java classes
 * of the aliases for the installed Java archives (SYSJAR), the aliases for procedures, and the
 * database file for the one dbspace SYSTEM.
 */
public class SybDriver extends StandInDriver {

	private static final String PREFIX = "jdbc:sybase:Tds:";

	// --- Constructors.

	public SybDriver() {
		super(PREFIX);
	} // SybDriver ()

	// --- Methods.

	protected String getProductName() {
		return "Adaptive Server Anywhere";
	} // getProductName ()

	protected String getTargetUrl(String url, Properties info) {
		return h2Url("ASA_" + url.substring(PREFIX.length()), "");
	} // getTargetUrl ()

	protected void createCatalog(Connection connection) throws SQLException {

		if (!isAdmin(connection)) // an admin (the database's first user) made the catalog
			return;
		String[] statements = new String[] { "CREATE SCHEMA IF NOT EXISTS SYS",
				"CREATE OR REPLACE VIEW SYS.SYSFILE (DBSPACE_NAME, FILE_NAME) AS"
						+ " SELECT 'SYSTEM', COALESCE(DATABASE_PATH() || '.mv.db', 'mem:' || DATABASE())",
				"CREATE OR REPLACE VIEW SYS.SYSUSERLIST (NAME, USER_GROUP) AS"
						+ " SELECT NAME, 'N' FROM INFORMATION_SCHEMA.USERS UNION ALL SELECT NAME, 'Y' FROM INFORMATION_SCHEMA.ROLES",
				"CREATE OR REPLACE VIEW SYS.SYSGROUPS (GROUP_NAME, MEMBER_NAME) AS"
						+ " SELECT GRANTEDROLE, GRANTEE FROM INFORMATION_SCHEMA.RIGHTS WHERE GRANTEDROLE <> ''",
				"CREATE OR REPLACE VIEW SYS.SYSUSERPERM (USER_ID, USER_NAME) AS"
						+ " SELECT SCHEMA_NAME, SCHEMA_NAME FROM INFORMATION_SCHEMA.SCHEMATA",
				"CREATE OR REPLACE VIEW SYS.SYSJAR (JAR_NAME, JAR_FILE, CREATOR) AS"
						+ " SELECT DISTINCT JAVA_CLASS, JAVA_CLASS, ALIAS_SCHEMA FROM INFORMATION_SCHEMA.FUNCTION_ALIASES",
				"CREATE OR REPLACE VIEW SYS.SYSVIEWS (VCREATOR, VIEWNAME, VIEWTEXT) AS"
						+ " SELECT TABLE_SCHEMA, TABLE_NAME, VIEW_DEFINITION FROM INFORMATION_SCHEMA.VIEWS",
				"CREATE OR REPLACE VIEW SYS.SYSPROCEDURE (CREATOR, PROC_NAME, PROC_DEFN) AS"
						+ " SELECT ALIAS_SCHEMA, ALIAS_NAME, 'CREATE ALIAS \"' || ALIAS_SCHEMA || '\".\"' || ALIAS_NAME || '\" '"
						+ " || CASE WHEN SOURCE IS NULL THEN 'FOR \"' || JAVA_CLASS || '.' || JAVA_METHOD || '\"'"
						+ " ELSE 'AS $$' || SOURCE || '$$' END FROM INFORMATION_SCHEMA.FUNCTION_ALIASES",
				"CREATE OR REPLACE VIEW SYS.SYSTRIGGERS (OWNER, TRIGNAME, TRIGDEFN) AS"
						+ " SELECT TRIGGER_SCHEMA, TRIGGER_NAME, SQL FROM INFORMATION_SCHEMA.TRIGGERS",
				"CREATE OR REPLACE VIEW SYS.SYSTABLE (TABLE_ID, CREATOR) AS"
						+ " SELECT ID, TABLE_SCHEMA FROM INFORMATION_SCHEMA.TABLES",
				"CREATE OR REPLACE VIEW SYS.SYSTRIGGER (TRIGGER_NAME, TABLE_ID) AS SELECT R.TRIGGER_NAME, T.ID"
						+ " FROM INFORMATION_SCHEMA.TRIGGERS R JOIN INFORMATION_SCHEMA.TABLES T"
						+ " ON T.TABLE_SCHEMA = R.TABLE_SCHEMA AND T.TABLE_NAME = R.TABLE_NAME" };
		execute(connection, statements);
	} // createCatalog ()

	/**
	 * H2 names procedures and functions aliases: DROP PROCEDURE becomes DROP ALIAS. H2 has no
	 * ALTER with a new definition (the provider's alter turns CREATE into ALTER): a view is
	 * created or replaced, an alias or trigger dropped and created.
	 */
	protected String translate(String sql) {
		return sql.replaceFirst("(?is)^\\s*DROP\\s+PROCEDURE\\b", "DROP ALIAS")
				.replaceFirst("(?is)^\\s*ALTER\\s+(FORCE\\s+)?VIEW\\b", "CREATE OR REPLACE FORCE VIEW")
				.replaceFirst("(?is)^\\s*ALTER\\s+(FORCE\\s+)?(ALIAS|TRIGGER)\\s+(\\S+)", "DROP $2 IF EXISTS $3; CREATE $1$2 $3");
	} // translate ()

} // class SybDriver
