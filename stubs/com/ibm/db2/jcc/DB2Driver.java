// Stand-in (not the vendor's code): a JDBC driver that takes DB2 URLs and hands every call on to embedded H2.
package com.ibm.db2.jcc;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.util.Properties;

import standin.StandInDriver;

/**
 * Takes "jdbc:db2:database" and "jdbc:db2://host:port/database" and opens the H2 database of
 * that name (DB2 mode). It reports "DB2/NT" (DB2 for Linux, Unix and Windows); with the URL
 * property "zos=true" after the database ("jdbc:db2:SAMPLE:zos=true;") it opens a database of
 * its own and reports "DB2" as DB2 for z/OS does. The SYSIBM catalog views that the provider
 * reads are views over H2's INFORMATION_SCHEMA.
 */
public class DB2Driver extends StandInDriver {

	private static final String ZOS_PREFIX = "DB2ZOS_";

	// --- Constructors.

	public DB2Driver() {
		super("jdbc:db2:");
	} // DB2Driver ()

	// --- Methods.

	protected String getProductName() {
		return "DB2/NT";
	} // getProductName ()

	protected String getProductName(DatabaseMetaData metaData) throws SQLException {
		return isZos(metaData) ? "DB2" : getProductName();
	} // getProductName ()

	protected String getTargetUrl(String url, Properties info) {

		String database = url.substring(url.startsWith("jdbc:db2://") ? url.indexOf('/', "jdbc:db2://".length()) + 1
				: "jdbc:db2:".length());
		int properties = database.indexOf(':');
		boolean zos = properties >= 0 && database.substring(properties).toLowerCase().indexOf("zos=true") >= 0;
		if (properties >= 0)
			database = database.substring(0, properties);
		return h2Url((zos ? ZOS_PREFIX : "DB2_") + database, ";MODE=DB2");
	} // getTargetUrl ()

	protected void createCatalog(Connection connection) throws SQLException {

		if (!isAdmin(connection)) // an admin (the database's first user) made the catalog
			return;
		// DB2 for LUW keeps a generated column's system check (type 'A') in SYSCHECKS, z/OS does not
		String generated = isZos(connection.getMetaData()) ? ""
				: " UNION ALL SELECT COLUMN_NAME, 'A', COLUMN_DEFAULT, TABLE_SCHEMA, TABLE_NAME"
						+ " FROM INFORMATION_SCHEMA.COLUMNS WHERE IS_COMPUTED";
		String[] statements = new String[] { "CREATE SCHEMA IF NOT EXISTS SYSIBM",
				"CREATE OR REPLACE VIEW SYSIBM.SYSCHECKS (NAME, TYPE, TEXT, TBCREATOR, TBNAME, TBOWNER, CHECKNAME,"
						+ " CHECKCONDITION) AS SELECT NAME, TYPE, TEXT, TBCREATOR, TBNAME, TBCREATOR, NAME, TEXT FROM ("
						+ "SELECT CONSTRAINT_NAME NAME, 'C' TYPE, CHECK_EXPRESSION TEXT, TABLE_SCHEMA TBCREATOR, TABLE_NAME TBNAME"
						+ " FROM INFORMATION_SCHEMA.CONSTRAINTS WHERE CONSTRAINT_TYPE = 'CHECK'"
						+ " UNION ALL SELECT COLUMN_NAME, 'C', CHECK_CONSTRAINT, TABLE_SCHEMA, TABLE_NAME"
						+ " FROM INFORMATION_SCHEMA.COLUMNS WHERE CHECK_CONSTRAINT <> ''" + generated + ")",
				"CREATE OR REPLACE VIEW SYSIBM.SYSTRIGGERS (SCHEMA, NAME, SEQNO, TEXT) AS"
						+ " SELECT TRIGGER_SCHEMA, TRIGGER_NAME, 1, SQL FROM INFORMATION_SCHEMA.TRIGGERS",
				"CREATE OR REPLACE VIEW SYSIBM.SYSVIEWS (CREATOR, NAME, SEQNO, TEXT) AS"
						+ " SELECT TABLE_SCHEMA, TABLE_NAME, 1, VIEW_DEFINITION FROM INFORMATION_SCHEMA.VIEWS",
				"CREATE OR REPLACE VIEW SYSIBM.SYSSEQUENCES (SCHEMA, NAME, MINVALUE, MAXVALUE, START, INCREMENT, CYCLE,"
						+ " \"ORDER\", CACHE, MAXASSIGNEDVAL, SEQTYPE) AS SELECT SEQUENCE_SCHEMA, SEQUENCE_NAME, MIN_VALUE, MAX_VALUE,"
						+ " CAST(NULL AS BIGINT), INCREMENT, CASE WHEN IS_CYCLE THEN 'Y' ELSE 'N' END, 'Y', CACHE, CURRENT_VALUE,"
						+ " CASE WHEN IS_GENERATED THEN 'I' ELSE 'S' END FROM INFORMATION_SCHEMA.SEQUENCES",
				"CREATE OR REPLACE VIEW SYSIBM.SYSPARMS (SCHEMA, NAME, PARMNAME, ORDINAL, ROWTYPE, TYPENAME, LENGTH, SCALE)"
						+ " AS SELECT ALIAS_SCHEMA, ALIAS_NAME, COLUMN_NAME, POS, CASE COLUMN_TYPE WHEN 1 THEN 'P'"
						+ " WHEN 2 THEN 'B' WHEN 4 THEN 'O' ELSE 'R' END, TYPE_NAME, PRECISION, SCALE"
						+ " FROM INFORMATION_SCHEMA.FUNCTION_COLUMNS" };
		execute(connection, statements);
	} // createCatalog ()

	/** H2 can't take ORDER as a column name after a qualifier (sysseq.order): quote it. */
	protected String translate(String sql) {
		return sql.replaceAll("(?i)(\\w)\\.order\\b", "$1.\"ORDER\"");
	} // translate ()

	private static boolean isZos(DatabaseMetaData metaData) throws SQLException {
		return metaData.getURL().toUpperCase().indexOf(":" + ZOS_PREFIX) >= 0
				|| metaData.getURL().toUpperCase().indexOf("/" + ZOS_PREFIX) >= 0;
	} // isZos ()

} // class DB2Driver
