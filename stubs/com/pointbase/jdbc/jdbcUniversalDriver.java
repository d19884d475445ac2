// Stand-in (not the vendor's code): the PointBase JDBC driver, handing every call on to embedded H2.
package com.pointbase.jdbc;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

import standin.StandInDriver;

/**
 * Takes "jdbc:pointbase:server://host:port/database[,...]" or "jdbc:pointbase:embedded:database"
 * (host and port are ignored), reports "PointBase" and keeps the catalog views pointbase.* that
 * the provider reads, over H2's INFORMATION_SCHEMA. Table types: 1 table, 2 system table, 3 view.
 */
public class jdbcUniversalDriver extends StandInDriver {

	private static final String[] CATALOG = {
			"CREATE SCHEMA IF NOT EXISTS POINTBASE",
			"CREATE VIEW IF NOT EXISTS POINTBASE.SYSSCHEMATA AS SELECT ID SCHEMAID, SCHEMA_NAME SCHEMANAME"
					+ " FROM INFORMATION_SCHEMA.SCHEMATA",
			"CREATE VIEW IF NOT EXISTS POINTBASE.SYSTABLES AS SELECT S.ID SCHEMAID, T.ID TABLEID,"
					+ " T.TABLE_NAME TABLENAME, CASE T.TABLE_TYPE WHEN 'TABLE' THEN 1 WHEN 'VIEW' THEN 3 ELSE 2 END TABLETYPE"
					+ " FROM INFORMATION_SCHEMA.TABLES T JOIN INFORMATION_SCHEMA.SCHEMATA S ON S.SCHEMA_NAME = T.TABLE_SCHEMA",
			"CREATE VIEW IF NOT EXISTS POINTBASE.SYSINDEXES AS SELECT DISTINCT T.ID TABLEID, I.INDEX_NAME INDEXNAME"
					+ " FROM INFORMATION_SCHEMA.INDEXES I JOIN INFORMATION_SCHEMA.TABLES T"
					+ " ON T.TABLE_SCHEMA = I.TABLE_SCHEMA AND T.TABLE_NAME = I.TABLE_NAME",
			// H2 keeps no creation date of a user
			"CREATE VIEW IF NOT EXISTS POINTBASE.SYSUSERS AS SELECT NAME USERNAME, CAST(NULL AS DATE) CREATION"
					+ " FROM INFORMATION_SCHEMA.USERS",
			"CREATE VIEW IF NOT EXISTS POINTBASE.SYSTABLECONSTRAINTS AS SELECT S.ID SCHEMAID, T.ID TABLEID,"
					+ " C.ID CONSTRAINTID, C.CONSTRAINT_NAME CONSTRAINTNAME, LEFT(C.CONSTRAINT_TYPE, 1) TYPE"
					+ " FROM INFORMATION_SCHEMA.CONSTRAINTS C"
					+ " JOIN INFORMATION_SCHEMA.SCHEMATA S ON S.SCHEMA_NAME = C.CONSTRAINT_SCHEMA"
					+ " JOIN INFORMATION_SCHEMA.TABLES T ON T.TABLE_SCHEMA = C.TABLE_SCHEMA AND T.TABLE_NAME = C.TABLE_NAME",
			"CREATE VIEW IF NOT EXISTS POINTBASE.SYSCHECKCONSTRAINTS AS SELECT TC.SCHEMAID, TC.TABLEID,"
					+ " TC.CONSTRAINTID, C.CHECK_EXPRESSION CHECKCLAUSE FROM POINTBASE.SYSTABLECONSTRAINTS TC"
					+ " JOIN INFORMATION_SCHEMA.CONSTRAINTS C ON C.ID = TC.CONSTRAINTID WHERE TC.TYPE = 'C'",
			"CREATE VIEW IF NOT EXISTS POINTBASE.SYSVIEWS AS SELECT SCHEMAID, TABLEID VIEWID, TABLENAME VIEWNAME"
					+ " FROM POINTBASE.SYSTABLES WHERE TABLETYPE = 3",
			// H2 writes each table a view reads as "SCHEMA"."TABLE" into the view's definition
			"CREATE VIEW IF NOT EXISTS POINTBASE.SYSVIEWTABLES AS SELECT VS.ID VIEWSCHEMAID, V.ID VIEWID,"
					+ " TS.ID TABLESCHEMAID, T.ID TABLEID FROM INFORMATION_SCHEMA.VIEWS V"
					+ " JOIN INFORMATION_SCHEMA.SCHEMATA VS ON VS.SCHEMA_NAME = V.TABLE_SCHEMA"
					+ " JOIN INFORMATION_SCHEMA.TABLES T ON T.ID <> V.ID"
					+ " AND LOCATE('\"' || T.TABLE_SCHEMA || '\".\"' || T.TABLE_NAME || '\"', V.VIEW_DEFINITION) > 0"
					+ " JOIN INFORMATION_SCHEMA.SCHEMATA TS ON TS.SCHEMA_NAME = T.TABLE_SCHEMA" };

	public jdbcUniversalDriver() {
		super("jdbc:pointbase:");
	}

	// --- Methods.

	protected String getProductName() {
		return "PointBase";
	} // getProductName ()

	protected String getTargetUrl(String url, Properties info) {
		return h2Url(url.replaceFirst("^.*[/:]", "").replaceFirst("[,;].*$", ""), "");
	} // getTargetUrl ()

	protected void createCatalog(Connection connection) throws SQLException {

		if (!isAdmin(connection)) // an admin (the database's first user) made the catalog
			return;
		execute(connection, CATALOG);
	} // createCatalog ()

} // class jdbcUniversalDriver
