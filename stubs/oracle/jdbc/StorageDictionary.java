// Stand-in (not the vendor's code): the Oracle stand-in's storage views (tablespace, data file, segments, free space) computed from H2's store.
package oracle.jdbc;

import java.sql.Connection;
import java.sql.SQLException;

import standin.StandInDriver;

/**
 * The H2 database's one store is the tablespace SYSTEM with one data file (the database file, or
 * the in-memory database); each table and index is a segment of one extent in it, sized from its
 * rows and columns (64 KB steps of 8 KB blocks), the rest of the file (10 MB steps) being free:
 * DBA_EXTENTS, and DBA_SEGMENTS, DBA_DATA_FILES and DBA_FREE_SPACE over the same extents. Also
 * DBA_/USER_INDEXES and _LOBS, and DBA_ROLLBACK_SEGS (H2 keeps its undo per session: none).
 */
public final class StorageDictionary {

	/** Blocks of the segments: a table's rows times its columns, an index's rows times its columns, 16 bytes each. */
	private static final String SEGMENT_BLOCKS = "8 * CEIL((%s * 16 + 1) / 65536.0)";
	/** Blocks of the data file: the segments' rounded up to the next 10 MB. */
	private static final String FILE_BLOCKS = "SELECT (FLOOR(COALESCE(SUM(blocks), 0) / 1280) + 1) * 1280 AS blocks FROM SYS.SEGMENT$";
	private static final String[] STATEMENTS = {
			"CREATE OR REPLACE VIEW SYS.SEGMENT$ AS SELECT owner, segment_name, segment_type, blocks,"
					+ " SUM(blocks) OVER (ORDER BY owner, segment_name, segment_type) - blocks AS block_id FROM ("
					+ " SELECT t.table_schema AS owner, t.table_name AS segment_name, 'TABLE' AS segment_type, "
					+ String.format(SEGMENT_BLOCKS, "t.row_count_estimate * (SELECT COUNT(*) FROM INFORMATION_SCHEMA.COLUMNS c"
							+ " WHERE c.table_schema = t.table_schema AND c.table_name = t.table_name)")
					+ " AS blocks FROM INFORMATION_SCHEMA.TABLES t WHERE t.table_type = 'TABLE' AND t.table_schema <> 'INFORMATION_SCHEMA'"
					+ " AND t.storage_type NOT LIKE '%TEMPORARY'"
					+ " UNION ALL SELECT i.table_schema, i.index_name, 'INDEX', " + String.format(SEGMENT_BLOCKS, "MAX(t.row_count_estimate) * COUNT(*)")
					+ " FROM INFORMATION_SCHEMA.INDEXES i, INFORMATION_SCHEMA.TABLES t WHERE t.table_schema = i.table_schema"
					+ " AND t.table_name = i.table_name AND i.table_schema <> 'INFORMATION_SCHEMA' AND t.storage_type NOT LIKE '%TEMPORARY'"
					+ " GROUP BY i.table_schema, i.index_name)",
			"CREATE OR REPLACE VIEW SYS.DBA_EXTENTS AS SELECT owner, segment_name, segment_type, 'SYSTEM' AS tablespace_name, 1 AS file_id,"
					+ " block_id, blocks, blocks * 8192 AS bytes FROM SYS.SEGMENT$",
			"CREATE OR REPLACE VIEW SYS.DBA_SEGMENTS AS SELECT owner, segment_name, CAST(NULL AS VARCHAR) AS partition_name, segment_type,"
					+ " tablespace_name, bytes FROM SYS.DBA_EXTENTS",
			"CREATE OR REPLACE VIEW SYS.DBA_DATA_FILES AS SELECT 1 AS file_id, CASE WHEN DATABASE_PATH() IS NULL THEN 'mem:' || DATABASE()"
					+ " ELSE DATABASE_PATH() || '.mv.db' END AS file_name, 'SYSTEM' AS tablespace_name, blocks, blocks * 8192 AS bytes"
					+ " FROM (" + FILE_BLOCKS + ")",
			"CREATE OR REPLACE VIEW SYS.DBA_FREE_SPACE AS SELECT 'SYSTEM' AS tablespace_name, 1 AS file_id, u.blocks AS block_id,"
					+ " f.blocks - u.blocks AS blocks, (f.blocks - u.blocks) * 8192 AS bytes FROM (SELECT COALESCE(SUM(blocks), 0) AS blocks"
					+ " FROM SYS.SEGMENT$) u, (" + FILE_BLOCKS + ") f",
			"CREATE OR REPLACE VIEW SYS.USER_SEGMENTS AS SELECT segment_name, partition_name, segment_type, tablespace_name, bytes"
					+ " FROM SYS.DBA_SEGMENTS WHERE owner = USER()",
			"CREATE OR REPLACE VIEW SYS.USER_EXTENTS AS SELECT tablespace_name, bytes FROM SYS.USER_SEGMENTS",
			"CREATE OR REPLACE VIEW SYS.USER_FREE_SPACE AS SELECT tablespace_name, bytes FROM SYS.DBA_FREE_SPACE",
			"CREATE OR REPLACE VIEW SYS.DBA_TABLESPACES AS SELECT 'SYSTEM' AS tablespace_name,"
					+ " 8192 AS block_size,"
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
		StandInDriver.execute(connection, STATEMENTS);
	} // create ()

} // StorageDictionary
