// Stand-in (not the vendor's code): the Oracle stand-in's objects read by the main-menu tools (plan table, jobs, sessions, statistics, recycle bin) and the statements that fill them.
package oracle.jdbc;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.StandInDriver;

/**
 * EXPLAIN PLAN puts H2's plan of the statement into PLAN_TABLE; DBMS_JOB.SUBMIT keeps a job in
 * SYS.JOB$ (DBA_JOBS, USER_JOBS); V$SESSION shows H2's sessions; V$SYSSTAT and V$LIBRARYCACHE
 * count H2's statement statistics, V$SGASTAT has the Java heap H2 runs in as its Java pool
 * (V$SYSTEM_EVENT and V$LATCH: H2 keeps no waits or latches); DROP TABLE without PURGE renames
 * the table and its indexes to BIN$ names kept in SYS.RECYCLEBIN$ (DBA_RECYCLEBIN, USER_RECYCLEBIN,
 * sized from {@link StorageDictionary}'s extents). The Oracle Text parts are {@link TextDictionary}'s.
 */
public final class ToolsDictionary {

	private static final String NAME = "(?:\"[^\"]+\"|[\\w$#]+)";
	private static final Pattern EXPLAIN = Pattern.compile("(?is)\\s*EXPLAIN\\s+PLAN\\s+(?:SET\\s+STATEMENT_ID\\s*=\\s*'((?:[^']|'')*)'\\s+)?"
			+ "(?:INTO\\s+(" + NAME + "(?:\\s*\\.\\s*" + NAME + ")?)\\s+)?FOR\\s+(.*?)[\\s;]*");
	private static final Pattern SUBMIT = Pattern.compile("(?is)\\s*(?:DECLARE\\s.*?)?BEGIN\\s+(?:SYS\\s*\\.\\s*)?DBMS_JOB\\s*\\.\\s*SUBMIT\\s*\\("
			+ "\\s*[\\w:$#]+\\s*,(.*)\\)\\s*;\\s*(?:COMMIT\\s*;\\s*)?END\\s*;?\\s*");
	private static final Pattern DROP_TABLE = Pattern.compile("(?is)\\s*DROP\\s+TABLE\\s+(" + NAME + ")(?:\\s*\\.\\s*(" + NAME + "))?"
			+ "(\\s+CASCADE(?:\\s+CONSTRAINTS)?)?\\s*;?\\s*");
	private static final Pattern DROP_PURGE = Pattern.compile("(?is)(\\s*DROP\\s+TABLE\\s.*?)\\s+PURGE\\s*;?\\s*");
	private static final Pattern PLAN_TABLE = Pattern.compile("(?ms)^(FROM|(?:(?:INNER|LEFT OUTER|RIGHT OUTER)\\s+)?JOIN|UPDATE|DELETE FROM)?\\s*"
			+ "\"([^\"]+)\"\\.\"([^\"]+)\"(?: \"[^\"]+\")?\\s*\\n\\s*/\\* ([^ :]+?)(?:: (.*?))? \\*/");

	private static final String[] STATEMENTS = {
			"SET QUERY_STATISTICS TRUE", "SET QUERY_STATISTICS_MAX_ENTRIES 100000",
			"CREATE TABLE IF NOT EXISTS SYS.PLAN_TABLE(statement_id VARCHAR, operation VARCHAR, options VARCHAR, object_owner VARCHAR,"
					+ " object_name VARCHAR, id INT, parent_id INT)",
			"CREATE TABLE IF NOT EXISTS SYS.JOB$(job INT AUTO_INCREMENT PRIMARY KEY, log_user VARCHAR, schema_user VARCHAR,"
					+ " last_date TIMESTAMP, next_date TIMESTAMP, broken VARCHAR, \"INTERVAL\" VARCHAR, failures INT, what VARCHAR)",
			"CREATE TABLE IF NOT EXISTS SYS.RECYCLEBIN$(owner VARCHAR, object_name VARCHAR, original_name VARCHAR, type VARCHAR,"
					+ " droptime TIMESTAMP)",
			"GRANT SELECT, INSERT, UPDATE, DELETE ON SYS.PLAN_TABLE TO PUBLIC", "GRANT SELECT, INSERT, UPDATE, DELETE ON SYS.JOB$ TO PUBLIC",
			"GRANT SELECT, INSERT, UPDATE, DELETE ON SYS.RECYCLEBIN$ TO PUBLIC",
			"CREATE ALIAS IF NOT EXISTS SYS.ORA_EXPLAIN_PLAN FOR \"oracle.jdbc.ToolsDictionary.explainPlan\"",
			"CREATE ALIAS IF NOT EXISTS SYS.ORA_JOB_SUBMIT FOR \"oracle.jdbc.ToolsDictionary.submit\"",
			"CREATE ALIAS IF NOT EXISTS SYS.ORA_DROP_TABLE FOR \"oracle.jdbc.ToolsDictionary.dropTable\"",
			"CREATE OR REPLACE VIEW SYS.DBA_JOBS AS SELECT job, log_user, schema_user, last_date, next_date, broken, \"INTERVAL\","
					+ " failures, what FROM SYS.JOB$",
			"CREATE OR REPLACE VIEW SYS.USER_JOBS AS SELECT * FROM SYS.DBA_JOBS WHERE log_user = USER()",
			"CREATE OR REPLACE VIEW SYS.V$SESSION AS SELECT id AS sid, user_name AS username, CASE WHEN state = 'RUNNING'"
					+ " THEN 'ACTIVE' ELSE 'INACTIVE' END AS status, 'USER' AS type, CAST(session_start AS TIMESTAMP) AS logon_time"
					+ " FROM INFORMATION_SCHEMA.SESSIONS",
			"CREATE OR REPLACE VIEW SYS.V$SYSSTAT AS SELECT 'execute count' AS name, COALESCE(SUM(execution_count), 0) AS value"
					+ " FROM INFORMATION_SCHEMA.QUERY_STATISTICS UNION ALL SELECT 'parse count (total)', COUNT(*)"
					+ " FROM INFORMATION_SCHEMA.QUERY_STATISTICS UNION ALL SELECT 'user commits', COALESCE(SUM(execution_count), 0)"
					+ " FROM INFORMATION_SCHEMA.QUERY_STATISTICS WHERE sql_statement = 'COMMIT' UNION ALL SELECT 'user rollbacks',"
					+ " COALESCE(SUM(execution_count), 0) FROM INFORMATION_SCHEMA.QUERY_STATISTICS WHERE sql_statement = 'ROLLBACK'",
			"CREATE OR REPLACE VIEW SYS.V$LIBRARYCACHE AS SELECT 'SQL AREA' AS namespace, COALESCE(SUM(execution_count), 0) AS gets,"
					+ " COALESCE(SUM(execution_count), 0) - COUNT(*) AS gethits FROM INFORMATION_SCHEMA.QUERY_STATISTICS",
			"CREATE OR REPLACE VIEW SYS.V$SYSTEM_EVENT AS SELECT CAST(NULL AS VARCHAR) AS event, CAST(NULL AS BIGINT) AS time_waited"
					+ " FROM DUAL WHERE 1 = 0",
			"CREATE OR REPLACE VIEW SYS.V$LATCH AS SELECT CAST(NULL AS BIGINT) AS gets, CAST(NULL AS BIGINT) AS misses FROM DUAL WHERE 1 = 0",
			"CREATE ALIAS IF NOT EXISTS SYS.ORA_MEMORY FOR \"oracle.jdbc.ToolsDictionary.memory\"",
			"CREATE OR REPLACE VIEW SYS.V$SGASTAT AS SELECT 'java pool' AS pool, 'memory in use' AS name, SYS.ORA_MEMORY(FALSE) AS bytes"
					+ " FROM DUAL UNION ALL SELECT 'java pool', 'free memory', SYS.ORA_MEMORY(TRUE) FROM DUAL",
			"CREATE OR REPLACE VIEW SYS.DBA_RECYCLEBIN AS SELECT r.owner, r.object_name, r.original_name, 'DROP' AS operation, r.type,"
					+ " FORMATDATETIME(r.droptime, 'yyyy-MM-dd:HH:mm:ss') AS droptime, CASE r.type WHEN 'TABLE' THEN 'YES' ELSE 'NO' END"
					+ " AS can_undrop, s.blocks AS space FROM SYS.RECYCLEBIN$ r LEFT JOIN SYS.SEGMENT$ s"
					+ " ON s.owner = r.owner AND s.segment_name = r.object_name AND s.segment_type = r.type",
			"CREATE OR REPLACE VIEW SYS.USER_RECYCLEBIN AS SELECT object_name, original_name, operation, type, droptime, can_undrop,"
					+ " space FROM SYS.DBA_RECYCLEBIN WHERE owner = USER()" };

	private ToolsDictionary() {
	}

	// --- Methods.

	/** Creates the objects (then Oracle Text's). */
	public static void create(Connection connection) throws SQLException {

		StandInDriver.execute(connection, STATEMENTS);
		TextDictionary.create(connection);
	} // create ()

	/** The statements of the tools as calls of the stand-in's functions; other SQL as it is. */
	public static String translate(String sql) {

		if (sql == null)
			return null;
		Matcher matcher;
		if ((matcher = EXPLAIN.matcher(sql)).matches())
			return "CALL SYS.ORA_EXPLAIN_PLAN(" + literal(matcher.group(1) == null ? null : matcher.group(1).replace("''", "'")) + ", "
					+ literal(matcher.group(2) == null ? "PLAN_TABLE" : matcher.group(2)) + ", " + literal(matcher.group(3)) + ")";
		if ((matcher = SUBMIT.matcher(sql)).matches())
			return "CALL SYS.ORA_JOB_SUBMIT(" + matcher.group(1) + ")";
		if ((matcher = DROP_PURGE.matcher(sql)).matches())
			return matcher.group(1);
		if ((matcher = DROP_TABLE.matcher(sql)).matches())
			return "CALL SYS.ORA_DROP_TABLE(" + literal(matcher.group(2) == null ? null : matcher.group(1)) + ", "
					+ literal(matcher.group(2) == null ? matcher.group(1) : matcher.group(2)) + ", " + (matcher.group(3) != null) + ")";
		return TextDictionary.translate(sql);
	} // translate ()

	/** The Java heap's free bytes, or the bytes in use. */
	public static long memory(boolean free) {
		return free ? Runtime.getRuntime().freeMemory() : Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
	} // memory ()

	/** The text as an SQL string literal, or NULL. */
	static String literal(String text) {
		return text == null ? "NULL" : "'" + text.replace("'", "''") + "'";
	} // literal ()

	/** The schema the session works in. */
	static String schema(Connection connection) throws SQLException {
		return (String) Dictionary.value(connection, "SELECT SCHEMA() FROM DUAL", new Object[0]);
	} // schema ()

	/**
	 * EXPLAIN PLAN: the steps of H2's plan of the statement as rows of the plan table: the statement,
	 * a sort for an ORDER BY that no index gives, nested loops over the tables of a join, and each
	 * table's access (a full scan, or by row id through the index named in the plan).
	 */
	public static void explainPlan(Connection connection, String statementId, String table, String sql) throws SQLException {

		String plan = (String) Dictionary.value(connection, "EXPLAIN " + sql, new Object[0]);
		List rows = new ArrayList();
		String kind = plan.trim().split("\\s+")[0].toUpperCase();
		rows.add(new Object[] { kind.equals("WITH") || kind.equals("(") ? "SELECT STATEMENT" : kind + " STATEMENT", null, null, null });
		int parent = 0;
		if (Pattern.compile("(?m)^ORDER BY ").matcher(plan).find() && plan.indexOf("/* index sorted */") < 0)
			parent = add(rows, parent, "SORT", "ORDER BY", null, null);
		if (Pattern.compile("(?m)^GROUP BY ").matcher(plan).find())
			parent = add(rows, parent, "HASH", "GROUP BY", null, null);
		Matcher matcher = PLAN_TABLE.matcher(plan);
		List tables = new ArrayList();
		while (matcher.find())
			tables.add(new String[] { matcher.group(2), matcher.group(3), matcher.group(4) });
		if (tables.size() > 1)
			parent = add(rows, parent, "NESTED LOOPS", null, null, null);
		for (int i = 0; i < tables.size(); i++) {
			String[] access = (String[]) tables.get(i);
			if (access[2].endsWith(".tableScan")) {
				add(rows, parent, "TABLE ACCESS", "FULL", access[0], access[1]);
			} else {
				int byIndex = add(rows, parent, "TABLE ACCESS", "BY INDEX ROWID", access[0], access[1]);
				add(rows, byIndex, "INDEX", "RANGE SCAN", access[0], access[2].substring(access[2].lastIndexOf('.') + 1));
			}
		}
		for (int i = 0; i < rows.size(); i++) {
			Object[] row = (Object[]) rows.get(i);
			Dictionary.update(connection, "INSERT INTO " + table + " (statement_id, operation, options, object_owner,"
					+ " object_name, id, parent_id) VALUES (?, ?, ?, ?, ?, ?, ?)", new Object[] { statementId, row[0], row[1],
					row[2], row[3], Integer.valueOf(i), i == 0 ? null : (Integer) row[4] });
		}
	} // explainPlan ()

	/** Adds a step below the parent; returns its id. */
	private static int add(List rows, int parent, String operation, String options, String owner, String name) {

		rows.add(new Object[] { operation, options, owner, name, Integer.valueOf(parent) });
		return rows.size() - 1;
	} // add ()

	/** DBMS_JOB.SUBMIT(job, what): the job to run now and not again; returns its number. */
	public static int submit(Connection connection, String what) throws SQLException {
		return submit(connection, what, new Timestamp(System.currentTimeMillis()), "null");
	} // submit ()

	/** DBMS_JOB.SUBMIT(job, what, next_date): the job to run then and not again. */
	public static int submit(Connection connection, String what, Timestamp nextDate) throws SQLException {
		return submit(connection, what, nextDate, "null");
	} // submit ()

	/** DBMS_JOB.SUBMIT(job, what, next_date, interval): keeps the job; returns its number. */
	public static int submit(Connection connection, String what, Timestamp nextDate, String interval) throws SQLException {

		String user = (String) Dictionary.value(connection, "SELECT USER() FROM DUAL", new Object[0]);
		Dictionary.update(connection, "INSERT INTO SYS.JOB$(log_user, schema_user, next_date, broken, \"INTERVAL\", failures, what)"
				+ " VALUES (?, ?, ?, 'N', ?, NULL, ?)", new Object[] { user, schema(connection), nextDate, interval, what });
		return ((Number) Dictionary.value(connection, "SELECT MAX(job) FROM SYS.JOB$ WHERE log_user = ?", new Object[] { user })).intValue();
	} // submit ()

	/**
	 * DROP TABLE without PURGE: the table, its indexes and constraints get BIN$ names and the table
	 * and indexes are kept in the recycle bin; foreign keys of other tables referencing it are dropped
	 * with CASCADE CONSTRAINTS, else they forbid the drop.
	 */
	public static void dropTable(Connection connection, String owner, String table, boolean cascade) throws SQLException {

		owner = owner == null ? schema(connection) : Dictionary.name(owner);
		table = Dictionary.name(table);
		String qualified = Dictionary.quote(owner) + "." + Dictionary.quote(table);
		if (Dictionary.value(connection, "SELECT 1 FROM INFORMATION_SCHEMA.TABLES WHERE table_schema = ? AND table_name = ?"
				+ " AND table_type = 'TABLE'", new Object[] { owner, table }) == null)
			throw new SQLException("ORA-00942: table or view does not exist", "42S02", 942);
		List statements = new ArrayList();
		Statement statement = connection.createStatement();
		try {
			List rows = rows(connection, "SELECT fktable_schema, fktable_name, fk_name FROM INFORMATION_SCHEMA.CROSS_REFERENCES"
					+ " WHERE pktable_schema = ? AND pktable_name = ? AND NOT (fktable_schema = pktable_schema AND fktable_name = pktable_name)",
					owner, table);
			for (int i = 0; i < rows.size(); i++) {
				String[] row = (String[]) rows.get(i);
				if (!cascade)
					throw new SQLException("ORA-02449: unique/primary keys in table referenced by foreign keys", "23000", 2449);
				statements.add("ALTER TABLE " + Dictionary.quote(row[0]) + "." + Dictionary.quote(row[1]) + " DROP CONSTRAINT " + Dictionary.quote(row[2]));
			}
			List indexes = rows(connection, "SELECT DISTINCT index_name FROM INFORMATION_SCHEMA.INDEXES WHERE table_schema = ?"
					+ " AND table_name = ? AND constraint_name IS NULL", owner, table);
			rows = rows(connection, "SELECT constraint_name FROM INFORMATION_SCHEMA.CONSTRAINTS WHERE table_schema = ? AND table_name = ?", owner, table);
			for (int i = 0; i < rows.size(); i++)
				statements.add("ALTER TABLE " + qualified + " RENAME CONSTRAINT " + Dictionary.quote(((String[]) rows.get(i))[0]) + " TO "
						+ Dictionary.quote(binName()));
			Timestamp now = new Timestamp(System.currentTimeMillis());
			for (int i = 0; i < indexes.size(); i++) {
				String binName = binName();
				String index = ((String[]) indexes.get(i))[0];
				statements.add("ALTER INDEX " + Dictionary.quote(owner) + "." + Dictionary.quote(index) + " RENAME TO " + Dictionary.quote(binName));
				Dictionary.update(connection, "INSERT INTO SYS.RECYCLEBIN$ VALUES (?, ?, ?, 'INDEX', ?)", new Object[] { owner, binName, index, now });
			}
			String binName = binName();
			statements.add("ALTER TABLE " + qualified + " RENAME TO " + Dictionary.quote(binName));
			Dictionary.update(connection, "INSERT INTO SYS.RECYCLEBIN$ VALUES (?, ?, ?, 'TABLE', ?)", new Object[] { owner, binName, table, now });
			for (int i = 0; i < statements.size(); i++)
				statement.execute((String) statements.get(i));
		} finally {
			statement.close();
		}
	} // dropTable ()

	/** The rows of the query on the owner and the table, each as its columns' strings. */
	private static List rows(Connection connection, String sql, String owner, String table) throws SQLException {

		List rows = new ArrayList();
		PreparedStatement statement = connection.prepareStatement(sql);
		try {
			statement.setString(1, owner);
			statement.setString(2, table);
			ResultSet resultSet = statement.executeQuery();
			while (resultSet.next()) {
				String[] row = new String[resultSet.getMetaData().getColumnCount()];
				for (int i = 0; i < row.length; i++)
					row[i] = resultSet.getString(i + 1);
				rows.add(row);
			}
		} finally {
			statement.close();
		}
		return rows;
	} // rows ()

	/** A new name of an object in the recycle bin. */
	private static String binName() {
		return "BIN$" + UUID.randomUUID().toString().replace("-", "").substring(0, 22) + "==$0";
	} // binName ()

} // ToolsDictionary
