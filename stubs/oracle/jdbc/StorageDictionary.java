// Stand-in (not the vendor's code): the Oracle stand-in's storage views (tablespace, data file, segments, free space) computed from H2's store.
package oracle.jdbc;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * The H2 database's one store is the tablespace SYSTEM with one data file (the database file, or
 * the in-memory database); each table is a segment of the size H2 reports (DISK_SPACE_USED), the
 * rest of the file is free space. Also DBA_/USER_INDEXES and _LOBS, and DBA_ROLLBACK_SEGS (H2
 * keeps its undo per session: none).
 */
public final class StorageDictionary {

	private static final String FILE_BYTES = "COALESCE((SELECT CAST(c.value AS BIGINT) * CAST(s.value AS BIGINT)"
			+ " FROM INFORMATION_SCHEMA.SETTINGS c, INFORMATION_SCHEMA.SETTINGS s WHERE c.name = 'info.PAGE_COUNT'"
			+ " AND s.name = 'info.PAGE_SIZE'), (SELECT SUM(bytes) FROM SYS.DBA_SEGMENTS), 0)";
	private static final String[] STATEMENTS = {
			"CREATE OR REPLACE VIEW SYS.DBA_SEGMENTS AS SELECT table_schema AS owner, table_name AS segment_name,"
					+ " CAST(NULL AS VARCHAR) AS partition_name, 'TABLE' AS segment_type, 'SYSTEM' AS tablespace_name,"
					+ " DISK_SPACE_USED('\"' || table_schema || '\".\"' || table_name || '\"') AS bytes, 1 AS extents"
					+ " FROM INFORMATION_SCHEMA.TABLES WHERE table_type = 'TABLE' AND storage_type NOT LIKE '%TEMPORARY'"
					+ " AND table_schema <> 'INFORMATION_SCHEMA'",
			"CREATE OR REPLACE VIEW SYS.USER_SEGMENTS AS SELECT segment_name, partition_name, segment_type, tablespace_name, bytes"
					+ " FROM SYS.DBA_SEGMENTS WHERE owner = USER()",
			"CREATE OR REPLACE VIEW SYS.USER_EXTENTS AS SELECT tablespace_name, bytes FROM SYS.USER_SEGMENTS",
			"CREATE OR REPLACE VIEW SYS.DBA_DATA_FILES AS SELECT 1 AS file_id, CASE WHEN DATABASE_PATH() IS NULL THEN 'mem:' || DATABASE()"
					+ " ELSE DATABASE_PATH() || '.mv.db' END"
					+ " AS file_name, 'SYSTEM' AS tablespace_name, " + FILE_BYTES + " AS bytes, 'AVAILABLE' AS status FROM DUAL",
			"CREATE OR REPLACE VIEW SYS.DBA_FREE_SPACE AS SELECT tablespace_name, file_id, bytes - COALESCE((SELECT SUM(bytes)"
					+ " FROM SYS.DBA_SEGMENTS), 0) AS bytes FROM SYS.DBA_DATA_FILES WHERE bytes > COALESCE((SELECT SUM(bytes)"
					+ " FROM SYS.DBA_SEGMENTS), 0)",
			"CREATE OR REPLACE VIEW SYS.USER_FREE_SPACE AS SELECT tablespace_name, bytes FROM SYS.DBA_FREE_SPACE",
			"CREATE OR REPLACE VIEW SYS.DBA_TABLESPACES AS SELECT 'SYSTEM' AS tablespace_name,"
					+ " (SELECT CAST(value AS INT) FROM INFORMATION_SCHEMA.SETTINGS WHERE name = 'info.PAGE_SIZE') AS block_size,"
					+ " CAST(NULL AS BIGINT) AS initial_extent, CAST(NULL AS BIGINT) AS next_extent, 1 AS min_extents,"
					+ " CAST(NULL AS BIGINT) AS max_extents, CAST(NULL AS INT) AS pct_increase, CAST(NULL AS BIGINT) AS min_extlen,"
					+ " 'ONLINE' AS status, 'PERMANENT' AS contents, CASE WHEN DATABASE_PATH() IS NULL THEN 'NOLOGGING' ELSE 'LOGGING' END"
					+ " AS logging, 'NO' AS force_logging, 'LOCAL' AS extent_management, 'SYSTEM' AS allocation_type,"
					+ " 'AUTO' AS segment_space_management, 'NO' AS plugged_in FROM DUAL",
			"CREATE OR REPLACE VIEW SYS.USER_TABLESPACES AS SELECT tablespace_name FROM SYS.DBA_TABLESPACES",
			"CREATE OR REPLACE VIEW SYS.DBA_INDEXES AS SELECT index_name, table_owner, table_name FROM SYS.ALL_INDEXES",
			"CREATE OR REPLACE VIEW SYS.USER_INDEXES AS SELECT index_name, table_owner, table_name FROM SYS.ALL_INDEXES WHERE owner = USER()",
			"CREATE OR REPLACE VIEW SYS.DBA_LOBS AS SELECT table_schema AS owner, table_name,"
					+ " table_name || '_' || column_name AS segment_name FROM INFORMATION_SCHEMA.COLUMNS"
					+ " WHERE type_name IN ('CLOB', 'BLOB') AND table_schema <> 'INFORMATION_SCHEMA'",
			"CREATE OR REPLACE VIEW SYS.USER_LOBS AS SELECT table_name, segment_name FROM SYS.DBA_LOBS WHERE owner = USER()",
			"CREATE OR REPLACE VIEW SYS.DBA_ROLLBACK_SEGS AS SELECT CAST(NULL AS VARCHAR) AS segment_name,"
					+ " CAST(NULL AS VARCHAR) AS tablespace_name FROM DUAL WHERE 1 = 0" };

	private StorageDictionary() {
	}

	// --- Methods.

	/** Creates the views. */
	public static void create(Connection connection) throws SQLException {
		Dictionary.run(connection, STATEMENTS);
	} // create ()

} // StorageDictionary
