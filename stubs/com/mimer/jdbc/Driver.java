// Stand-in (not the vendor's code): a JDBC driver that takes Mimer SQL URLs and hands every call on to embedded H2.
package com.mimer.jdbc;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

import standin.StandInDriver;

/**
 * Takes "jdbc:mimer:" with the database in the connection property databaseName, opens the H2
 * database of that name and reports "Mimer SQL". The INFORMATION_SCHEMA views H2 lacks
 * (CHECK_CONSTRAINTS, MODULES, EXT_SEQUENCES, VIEW_TABLE_USAGE, EXT_SOURCE_DEFINITION) and
 * MIMER.ODBC_STATISTICS are views over H2's INFORMATION_SCHEMA: the aliases stand for
 * procedures and functions, and the Java class behind aliases for their module.
 */
public class Driver extends StandInDriver {

	/** The CREATE ALIAS statement of a row of INFORMATION_SCHEMA.FUNCTION_ALIASES. */
	private static final String ALIAS_DEFINITION = "'CREATE ALIAS \"' || ALIAS_SCHEMA || '\".\"' || ALIAS_NAME || '\" '"
			+ " || CASE WHEN SOURCE IS NULL THEN 'FOR \"' || JAVA_CLASS || '.' || JAVA_METHOD || '\"'"
			+ " ELSE 'AS $$' || SOURCE || '$$' END";

	// --- Constructors.

	public Driver() {
		super("jdbc:mimer:");
	} // Driver ()

	// --- Methods.

	protected String getProductName() {
		return "Mimer SQL";
	} // getProductName ()

	protected String getTargetUrl(String url, Properties info) {
		return h2Url("MIMER_" + info.getProperty("databaseName", url.substring(url.lastIndexOf('/') + 1)), "");
	} // getTargetUrl ()

	/** H2 takes no server properties: only user and password go on. */
	protected Properties getTargetInfo(Properties info) {

		Properties target = new Properties();
		target.setProperty("user", info.getProperty("user", ""));
		target.setProperty("password", info.getProperty("password", ""));
		return target;
	} // getTargetInfo ()

	protected void createCatalog(Connection connection) throws SQLException {

		if (!isAdmin(connection)) // an admin (the database's first user) made the catalog
			return;
		String[] statements = new String[] {
				"CREATE OR REPLACE VIEW INFORMATION_SCHEMA.CHECK_CONSTRAINTS (CONSTRAINT_SCHEMA, CONSTRAINT_NAME,"
						+ " CHECK_CLAUSE) AS SELECT CONSTRAINT_SCHEMA, CONSTRAINT_NAME, CHECK_EXPRESSION"
						+ " FROM INFORMATION_SCHEMA.CONSTRAINTS WHERE CONSTRAINT_TYPE = 'CHECK'",
				"CREATE OR REPLACE VIEW INFORMATION_SCHEMA.MODULES (MODULE_SCHEMA, MODULE_NAME) AS"
						+ " SELECT DISTINCT ALIAS_SCHEMA, JAVA_CLASS FROM INFORMATION_SCHEMA.FUNCTION_ALIASES",
				"CREATE OR REPLACE VIEW INFORMATION_SCHEMA.EXT_SEQUENCES (SEQUENCE_SCHEMA, SEQUENCE_NAME, IS_UNIQUE,"
						+ " INITIAL_VALUE, INCREMENT, MAXIMUM_VALUE) AS SELECT SEQUENCE_SCHEMA, SEQUENCE_NAME,"
						+ " CASE WHEN IS_CYCLE THEN 'NO' ELSE 'YES' END, MIN_VALUE, INCREMENT, MAX_VALUE"
						+ " FROM INFORMATION_SCHEMA.SEQUENCES WHERE NOT IS_GENERATED",
				// H2 keeps a view's query with quoted, qualified names: a table is used when its name is in it
				"CREATE OR REPLACE VIEW INFORMATION_SCHEMA.VIEW_TABLE_USAGE (VIEW_SCHEMA, VIEW_NAME, TABLE_SCHEMA,"
						+ " TABLE_NAME) AS SELECT V.TABLE_SCHEMA, V.TABLE_NAME, T.TABLE_SCHEMA, T.TABLE_NAME"
						+ " FROM INFORMATION_SCHEMA.VIEWS V JOIN INFORMATION_SCHEMA.TABLES T"
						+ " ON LOCATE('\"' || T.TABLE_SCHEMA || '\".\"' || T.TABLE_NAME || '\"', V.VIEW_DEFINITION,"
						+ " LOCATE(' AS' || CHAR(10), V.VIEW_DEFINITION)) > 0",
				"CREATE OR REPLACE VIEW INFORMATION_SCHEMA.EXT_SOURCE_DEFINITION (OBJECT_SCHEMA, OBJECT_NAME,"
						+ " OBJECT_TYPE, LINE_NUMBER, SOURCE_DEFINITION) AS"
						+ " SELECT TABLE_SCHEMA, TABLE_NAME, 'VIEW', 1,"
						+ " SUBSTRING(VIEW_DEFINITION, LOCATE(' AS' || CHAR(10), VIEW_DEFINITION) + 4)"
						+ " FROM INFORMATION_SCHEMA.VIEWS"
						+ " UNION ALL SELECT TRIGGER_SCHEMA, TRIGGER_NAME, 'TRIGGER', 1, SQL FROM INFORMATION_SCHEMA.TRIGGERS"
						+ " UNION ALL SELECT ALIAS_SCHEMA, ALIAS_NAME, CASE RETURNS_RESULT WHEN 1 THEN 'PROCEDURE'"
						+ " ELSE 'FUNCTION' END, 1, " + ALIAS_DEFINITION + " FROM INFORMATION_SCHEMA.FUNCTION_ALIASES"
						+ " UNION ALL SELECT ALIAS_SCHEMA, JAVA_CLASS, 'MODULE', ID, " + ALIAS_DEFINITION
						+ " || ';' || CHAR(10) FROM INFORMATION_SCHEMA.FUNCTION_ALIASES",
				"CREATE SCHEMA IF NOT EXISTS MIMER",
				"CREATE OR REPLACE VIEW MIMER.ODBC_STATISTICS (TABLE_OWNER, TABLE_NAME, INDEX_NAME) AS"
						+ " SELECT DISTINCT TABLE_SCHEMA, TABLE_NAME, INDEX_NAME FROM INFORMATION_SCHEMA.INDEXES" };
		execute(connection, statements);
	} // createCatalog ()

} // class Driver
