// Stand-in (not the vendor's code): the Oracle stand-in's dictionary views of schema objects (tables, views, objects, indexes, constraints, sequences, synonyms, dependencies) over H2's catalog.
package oracle.jdbc;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import standin.StandInDriver;

/**
 * The ALL_* views of the schema objects over H2's INFORMATION_SCHEMA (a user's schema is the H2
 * schema of its name), with the stored units of {@link SourceDictionary}; constraints disabled
 * through the stand-in are dropped in H2 and kept in SYS.CDEF$ and SYS.CCOL$ until enabled.
 */
public final class ObjectDictionary {

	private static final String TEMPORARY = "CASE WHEN t.storage_type LIKE '%TEMPORARY' THEN 'Y' ELSE 'N' END";
	/**
	 * Several columns of these views hold fixed values where Oracle reports real ones. The created
	 * and last_ddl_time of tables, views, indexes, sequences and synonyms are NULL, and so is
	 * last_change of constraints. Every index reports type NORMAL, tablespace SYSTEM and not
	 * partitioned, with NULL pct_free, ini_trans and max_trans. Every sequence has order_flag N.
	 */
	private static final String[] STATEMENTS = {
			"CREATE TABLE IF NOT EXISTS SYS.CDEF$(owner VARCHAR, constraint_name VARCHAR, constraint_type VARCHAR, table_name VARCHAR,"
					+ " search_condition VARCHAR, r_owner VARCHAR, r_constraint_name VARCHAR, delete_rule VARCHAR, generated VARCHAR,"
					+ " definition VARCHAR)",
			"CREATE TABLE IF NOT EXISTS SYS.CCOL$(owner VARCHAR, constraint_name VARCHAR, table_name VARCHAR, column_name VARCHAR,"
					+ " position INT)",
			"CREATE OR REPLACE VIEW SYS.ALL_TABLES AS SELECT t.table_schema AS owner, t.table_name,"
					+ " CASE WHEN EXISTS (SELECT 1 FROM INFORMATION_SCHEMA.INDEXES i WHERE i.table_schema = t.table_schema"
					+ " AND i.table_name = t.table_name AND i.primary_key AND i.index_class LIKE '%MVDelegateIndex') THEN 'IOT' END AS iot_type,"
					+ " " + TEMPORARY + " AS temporary, CASE WHEN t.table_name LIKE 'BIN$%' THEN 'YES' ELSE 'NO' END AS dropped"
					+ " FROM INFORMATION_SCHEMA.TABLES t WHERE t.table_type = 'TABLE' AND t.table_schema <> 'INFORMATION_SCHEMA'",
			"CREATE OR REPLACE VIEW SYS.ALL_VIEWS AS SELECT table_schema AS owner, table_name AS view_name,"
					+ " SUBSTRING(view_definition, LOCATE(' AS' || CHAR(10), view_definition) + 4) AS text"
					+ " FROM INFORMATION_SCHEMA.VIEWS WHERE table_schema <> 'INFORMATION_SCHEMA'",
			"CREATE OR REPLACE VIEW SYS.ALL_OBJECTS AS"
					+ " SELECT table_schema AS owner, table_name AS object_name, 'TABLE' AS object_type, 'VALID' AS status,"
					+ " CAST(NULL AS TIMESTAMP) AS created, CAST(NULL AS TIMESTAMP) AS last_ddl_time FROM INFORMATION_SCHEMA.TABLES"
					+ " WHERE table_type = 'TABLE' AND table_schema <> 'INFORMATION_SCHEMA'"
					+ " UNION ALL SELECT table_schema, table_name, 'VIEW', status, NULL, NULL FROM INFORMATION_SCHEMA.VIEWS"
					+ " WHERE table_schema <> 'INFORMATION_SCHEMA'"
					+ " UNION ALL SELECT DISTINCT table_schema, index_name, 'INDEX', 'VALID', NULL, NULL FROM INFORMATION_SCHEMA.INDEXES"
					+ " WHERE table_schema <> 'INFORMATION_SCHEMA'"
					+ " UNION ALL SELECT sequence_schema, sequence_name, 'SEQUENCE', 'VALID', NULL, NULL FROM INFORMATION_SCHEMA.SEQUENCES"
					+ " WHERE NOT is_generated"
					+ " UNION ALL SELECT synonym_schema, synonym_name, 'SYNONYM', status, NULL, NULL FROM INFORMATION_SCHEMA.SYNONYMS"
					+ " UNION ALL SELECT owner, object_name, object_type, status, created, last_ddl_time FROM SYS.OBJ$",
			"CREATE OR REPLACE VIEW SYS.ALL_INDEXES AS SELECT i.table_schema AS owner, i.index_name, 'NORMAL' AS index_type,"
					+ " i.table_schema AS table_owner, i.table_name, CASE WHEN i.non_unique THEN 'NONUNIQUE' ELSE 'UNIQUE' END AS uniqueness,"
					+ " 'VALID' AS status, CASE WHEN i.is_generated THEN 'Y' ELSE 'N' END AS generated, 'NO' AS partitioned,"
					+ " " + TEMPORARY + " AS temporary, 'SYSTEM' AS tablespace_name, CAST(NULL AS INT) AS pct_free,"
					+ " CAST(NULL AS INT) AS ini_trans, CAST(NULL AS INT) AS max_trans"
					+ " FROM INFORMATION_SCHEMA.INDEXES i, INFORMATION_SCHEMA.TABLES t WHERE i.ordinal_position = 1"
					+ " AND t.table_schema = i.table_schema AND t.table_name = i.table_name AND i.table_schema <> 'INFORMATION_SCHEMA'",
			"CREATE OR REPLACE VIEW SYS.ALL_IND_COLUMNS AS SELECT table_schema AS index_owner, index_name, table_schema AS table_owner,"
					+ " table_name, column_name, ordinal_position AS column_position,"
					+ " CASE asc_or_desc WHEN 'D' THEN 'DESC' ELSE 'ASC' END AS descend FROM INFORMATION_SCHEMA.INDEXES"
					+ " WHERE table_schema <> 'INFORMATION_SCHEMA'",
			"CREATE OR REPLACE VIEW SYS.ALL_CONSTRAINTS AS SELECT c.constraint_schema AS owner, c.constraint_name,"
					+ " CASE c.constraint_type WHEN 'PRIMARY KEY' THEN 'P' WHEN 'UNIQUE' THEN 'U' WHEN 'CHECK' THEN 'C' ELSE 'R' END"
					+ " AS constraint_type, c.table_name, c.check_expression AS search_condition, r.constraint_schema AS r_owner,"
					+ " r.constraint_name AS r_constraint_name, CASE WHEN c.constraint_type = 'REFERENTIAL' THEN CASE x.delete_rule"
					+ " WHEN 0 THEN 'CASCADE' WHEN 2 THEN 'SET NULL' ELSE 'NO ACTION' END END AS delete_rule, 'ENABLED' AS status,"
					+ " CASE WHEN REGEXP_LIKE(c.constraint_name, '^CONSTRAINT_[0-9A-F_]+$') THEN 'GENERATED NAME' ELSE 'USER NAME' END"
					+ " AS generated, CAST(NULL AS TIMESTAMP) AS last_change FROM INFORMATION_SCHEMA.CONSTRAINTS c"
					+ " LEFT OUTER JOIN (SELECT DISTINCT fktable_schema, fk_name, pktable_schema, pktable_name, pk_name, delete_rule"
					+ " FROM INFORMATION_SCHEMA.CROSS_REFERENCES) x ON c.constraint_type = 'REFERENTIAL'"
					+ " AND x.fktable_schema = c.constraint_schema AND x.fk_name = c.constraint_name"
					+ " LEFT OUTER JOIN INFORMATION_SCHEMA.CONSTRAINTS r ON r.constraint_schema = x.pktable_schema"
					+ " AND r.table_name = x.pktable_name AND r.unique_index_name = x.pk_name AND r.constraint_type IN ('PRIMARY KEY', 'UNIQUE')"
					+ " UNION ALL SELECT owner, constraint_name, constraint_type, table_name, search_condition, r_owner, r_constraint_name,"
					+ " delete_rule, 'DISABLED', generated, NULL FROM SYS.CDEF$",
			"CREATE OR REPLACE VIEW SYS.ALL_CONS_COLUMNS AS SELECT c.constraint_schema AS owner, c.constraint_name, c.table_name,"
					+ " i.column_name, i.ordinal_position AS position FROM INFORMATION_SCHEMA.CONSTRAINTS c, INFORMATION_SCHEMA.INDEXES i"
					+ " WHERE c.constraint_type IN ('PRIMARY KEY', 'UNIQUE') AND i.table_schema = c.table_schema"
					+ " AND i.table_name = c.table_name AND i.index_name = c.unique_index_name"
					+ " UNION ALL SELECT fktable_schema, fk_name, fktable_name, fkcolumn_name, ordinal_position"
					+ " FROM INFORMATION_SCHEMA.CROSS_REFERENCES"
					+ " UNION ALL SELECT owner, constraint_name, table_name, column_name, position FROM SYS.CCOL$",
			"CREATE OR REPLACE VIEW SYS.ALL_SEQUENCES AS SELECT sequence_schema AS sequence_owner, sequence_name, min_value, max_value,"
					+ " increment AS increment_by, CASE WHEN is_cycle THEN 'Y' ELSE 'N' END AS cycle_flag, 'N' AS order_flag,"
					+ " cache AS cache_size, current_value + increment AS last_number FROM INFORMATION_SCHEMA.SEQUENCES WHERE NOT is_generated",
			"CREATE OR REPLACE VIEW SYS.ALL_SYNONYMS AS SELECT synonym_schema AS owner, synonym_name, synonym_for_schema AS table_owner,"
					+ " synonym_for AS table_name FROM INFORMATION_SCHEMA.SYNONYMS",
			"CREATE OR REPLACE VIEW SYS.ALL_DEPENDENCIES AS SELECT owner, name, type, referenced_owner, referenced_name, referenced_type"
					+ " FROM SYS.DEPENDENCY$"
					+ " UNION ALL SELECT v.table_schema, v.table_name, 'VIEW', t.table_schema, t.table_name,"
					+ " CASE t.table_type WHEN 'VIEW' THEN 'VIEW' ELSE 'TABLE' END FROM INFORMATION_SCHEMA.VIEWS v, INFORMATION_SCHEMA.TABLES t"
					+ " WHERE t.table_type IN ('TABLE', 'VIEW') AND NOT (t.table_schema = v.table_schema AND t.table_name = v.table_name)"
					+ " AND LOCATE('\"' || t.table_schema || '\".\"' || t.table_name || '\"', v.view_definition) > 0"
					+ " UNION ALL SELECT owner, trigger_name, 'TRIGGER', table_owner, table_name, 'TABLE' FROM SYS.TRIGGER$",
			// H2 has no materialized views and no database links: these views are empty
			"CREATE OR REPLACE VIEW SYS.ALL_MVIEWS AS SELECT CAST(NULL AS VARCHAR) AS owner, CAST(NULL AS VARCHAR) AS mview_name,"
					+ " CAST(NULL AS VARCHAR) AS compile_state FROM DUAL WHERE 1 = 0",
			"CREATE OR REPLACE VIEW SYS.ALL_SNAPSHOTS AS SELECT owner, mview_name AS name, compile_state AS status FROM SYS.ALL_MVIEWS",
			"CREATE OR REPLACE VIEW SYS.ALL_MVIEW_DETAIL_RELATIONS AS SELECT owner, mview_name, owner AS detailobj_owner,"
					+ " mview_name AS detailobj_name, 'TABLE' AS detailobj_type FROM SYS.ALL_MVIEWS",
			"CREATE OR REPLACE VIEW SYS.ALL_DB_LINKS AS SELECT CAST(NULL AS VARCHAR) AS owner, CAST(NULL AS VARCHAR) AS db_link"
					+ " FROM DUAL WHERE 1 = 0",
			"CREATE OR REPLACE VIEW SYS.ALL_LIBRARIES AS SELECT owner, object_name AS library_name FROM SYS.OBJ$"
					+ " WHERE object_type = 'LIBRARY'" };

	private ObjectDictionary() {
	}

	// --- Methods.

	/** Creates the tables and the views. */
	public static void create(Connection connection) throws SQLException {
		StandInDriver.execute(connection, STATEMENTS);
	} // create ()

	/**
	 * Disables a constraint (keeps its definition and columns, drops it in H2) or enables it
	 * (adds it again, which checks the rows).
	 */
	static void setConstraintEnabled(Connection connection, String owner, String table, String constraint, boolean enable)
			throws SQLException {

		Object[] key = new Object[] { owner, table, constraint };
		String definition = (String) Dictionary.value(connection,
				"SELECT definition FROM SYS.CDEF$ WHERE owner = ? AND table_name = ? AND constraint_name = ?", key);
		if (enable) {
			// Enabling a constraint that has no row in SYS.CDEF$ returns without error in this
			// stub, even when no such constraint exists, unlike Oracle, which reports an error.
			if (definition == null)
				return;
			StandInDriver.execute(connection, new String[] { definition });
			Dictionary.update(connection, "DELETE FROM SYS.CDEF$ WHERE owner = ? AND table_name = ? AND constraint_name = ?", key);
			Dictionary.update(connection, "DELETE FROM SYS.CCOL$ WHERE owner = ? AND table_name = ? AND constraint_name = ?", key);
			return;
		}
		if (definition != null)
			return;
		definition = (String) Dictionary.value(connection, "SELECT sql FROM INFORMATION_SCHEMA.CONSTRAINTS"
				+ " WHERE constraint_schema = ? AND table_name = ? AND constraint_name = ?", key);
		if (definition == null)
			throw new SQLException("ORA-02431: cannot disable constraint (" + constraint + ") - no such constraint", "42000", 2431);
		// The stored definition loses a trailing NOCHECK, so that running it again on ENABLE
		// checks the existing rows.
		Dictionary.update(connection, "INSERT INTO SYS.CDEF$ SELECT owner, constraint_name, constraint_type, table_name, search_condition,"
				+ " r_owner, r_constraint_name, delete_rule, generated, ? FROM SYS.ALL_CONSTRAINTS"
				+ " WHERE owner = ? AND table_name = ? AND constraint_name = ?",
				new Object[] { definition.replaceAll("\\s+NOCHECK\\s*$", ""), owner, table, constraint });
		Dictionary.update(connection, "INSERT INTO SYS.CCOL$ SELECT owner, constraint_name, table_name, column_name, position"
				+ " FROM SYS.ALL_CONS_COLUMNS WHERE owner = ? AND table_name = ? AND constraint_name = ?", key);
		StandInDriver.execute(connection, new String[] { "ALTER TABLE " + Dictionary.quote(owner) + "." + Dictionary.quote(table)
				+ " DROP CONSTRAINT " + Dictionary.quote(owner) + "." + Dictionary.quote(constraint) });
	} // setConstraintEnabled ()

	/** RENAME of a table, view, sequence or synonym of the schema. */
	static void rename(Connection connection, String schema, String name, String newName) throws SQLException {

		String type = (String) Dictionary.value(connection, "SELECT object_type FROM SYS.ALL_OBJECTS WHERE owner = ? AND object_name = ?"
				+ " AND object_type IN ('TABLE', 'VIEW', 'SEQUENCE', 'SYNONYM')", new Object[] { schema, name });
		String old = Dictionary.quote(schema) + "." + Dictionary.quote(name);
		String renamed = Dictionary.quote(schema) + "." + Dictionary.quote(newName);
		if (type == null)
			throw new SQLException("ORA-04043: object " + name + " does not exist", "42S02", 4043);
		else if (type.equals("TABLE") || type.equals("VIEW"))
			StandInDriver.execute(connection, new String[] { "ALTER " + type + " " + old + " RENAME TO " + Dictionary.quote(newName) });
		else if (type.equals("SYNONYM")) {
			String[] target = row(connection, "SELECT table_owner, table_name FROM SYS.ALL_SYNONYMS WHERE owner = ? AND synonym_name = ?",
					new Object[] { schema, name });
			// A synonym is renamed by creating a new one for the same target and dropping the old
			// one, where Oracle renames the synonym itself.
			StandInDriver.execute(connection, new String[] { "CREATE SYNONYM " + renamed + " FOR " + Dictionary.quote(target[0]) + "."
					+ Dictionary.quote(target[1]), "DROP SYNONYM " + old });
		} else {
			String[] sequence = row(connection, "SELECT last_number, increment_by, min_value, max_value, cache_size, cycle_flag"
					+ " FROM SYS.ALL_SEQUENCES WHERE sequence_owner = ? AND sequence_name = ?", new Object[] { schema, name });
			// A sequence is renamed by creating a new sequence and dropping the old one, where
			// Oracle renames it in place. The new one starts at last_number, which ALL_SEQUENCES
			// gives as current_value + increment, and copies the increment, bounds, cache and
			// cycle setting.
			StandInDriver.execute(connection, new String[] { "CREATE SEQUENCE " + renamed + " START WITH " + sequence[0] + " INCREMENT BY "
					+ sequence[1] + " MINVALUE " + sequence[2] + " MAXVALUE " + sequence[3] + " CACHE " + sequence[4]
					+ (sequence[5].equals("Y") ? " CYCLE" : " NOCYCLE"), "DROP SEQUENCE " + old });
		}
	} // rename ()

	private static String[] row(Connection connection, String sql, Object[] parameters) throws SQLException {

		PreparedStatement statement = connection.prepareStatement(sql);
		try {
			for (int i = 0; i < parameters.length; i++)
				statement.setObject(i + 1, parameters[i]);
			ResultSet resultSet = statement.executeQuery();
			resultSet.next();
			String[] row = new String[resultSet.getMetaData().getColumnCount()];
			for (int i = 0; i < row.length; i++)
				row[i] = resultSet.getString(i + 1);
			return row;
		} finally {
			statement.close();
		}
	} // row ()

} // ObjectDictionary
