// Stand-in (not the vendor's code): a JDBC driver under the jTDS driver's class name that stands in for a Microsoft SQL Server on embedded H2 (MSSQLServer mode), with the SQL Server catalog views and system procedures the SQL Server provider reads.
package net.sourceforge.jtds.jdbc;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.management.ManagementFactory;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.FileStore;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.StandInDriver;

/**
 * Takes jTDS URLs (jdbc:jtds:sqlserver://host[:port][/database]) and hands every call on to the
 * H2 database of the database's name (master when none is given), which is the catalog. Its
 * catalog views (dbo.sysobjects, sysusers, sysfilegroups, sysfiles, systypes, syscomments,
 * sysdepends) are computed from H2's INFORMATION_SCHEMA; syscomments gives the source text of the
 * views, procedures and triggers created through it (kept in sys.standin_sources), else H2's own
 * SQL of the object. The system procedures xp_fixeddrives, sp_who, sp_monitor and xp_cmdshell,
 * and the function patindex, are H2 functions in the schema sys backed by the methods below.
 * "SET SHOWPLAN_TEXT ON" makes the connection's later statements answer H2's EXPLAIN until OFF.
 */
public class Driver extends StandInDriver {

	// --- Constants.

	private static final String PREFIX = "jdbc:jtds:sqlserver://";

	private static final String CLASS = "\"" + Driver.class.getName() + ".";

	/** The procedures the stand-in answers (they live in the schema sys). */
	private static final List PROCEDURES = java.util.Arrays.asList(new String[] { "xp_fixeddrives", "sp_who",
			"sp_monitor", "xp_cmdshell" });

	private static final String TYPES = "(SELECT TYPE_NAME, PRECISION, ROW_NUMBER() OVER (ORDER BY TYPE_NAME) AS n"
			+ " FROM INFORMATION_SCHEMA.TYPE_INFO)";

	private static final String SETTING = "(SELECT CAST(VALUE AS BIGINT) FROM INFORMATION_SCHEMA.SETTINGS WHERE NAME = ";

	/** The catalog, created on each connect where missing. */
	private static final String[] CATALOG = {
			"CREATE SCHEMA IF NOT EXISTS dbo",
			"CREATE SCHEMA IF NOT EXISTS sys",
			"CREATE TABLE IF NOT EXISTS sys.standin_sources (object_schema VARCHAR NOT NULL,"
					+ " object_name VARCHAR NOT NULL, text CLOB, PRIMARY KEY (object_schema, object_name))",
			"CREATE ALIAS IF NOT EXISTS sys.xp_fixeddrives FOR " + CLASS + "fixedDrives\"",
			"CREATE ALIAS IF NOT EXISTS sys.sp_who FOR " + CLASS + "who\"",
			"CREATE ALIAS IF NOT EXISTS sys.sp_monitor FOR " + CLASS + "monitor\"",
			"CREATE ALIAS IF NOT EXISTS sys.xp_cmdshell FOR " + CLASS + "commandShell\"",
			"CREATE ALIAS IF NOT EXISTS sys.patindex FOR " + CLASS + "patIndex\"",
			// users: schemas and users; roles with uids from 16384 on
			"CREATE VIEW IF NOT EXISTS dbo.sysusers AS"
					+ " SELECT ID AS uid, SCHEMA_NAME AS name, 0 AS issqlrole FROM INFORMATION_SCHEMA.SCHEMATA"
					+ " UNION ALL SELECT ID, NAME, 0 FROM INFORMATION_SCHEMA.USERS"
					+ " UNION ALL SELECT 16384 + ID, NAME, 1 FROM INFORMATION_SCHEMA.ROLES",
			"CREATE VIEW IF NOT EXISTS dbo.sysobjects AS"
					+ " SELECT t.ID AS id, t.TABLE_NAME AS name, CASE t.TABLE_TYPE WHEN 'TABLE' THEN 'U' WHEN 'VIEW'"
					+ " THEN 'V' ELSE 'S' END AS type, s.ID AS uid, 0 AS parent_obj, CAST(NULL AS TIMESTAMP) AS crdate"
					+ " FROM INFORMATION_SCHEMA.TABLES t JOIN INFORMATION_SCHEMA.SCHEMATA s ON s.SCHEMA_NAME = t.TABLE_SCHEMA"
					+ " UNION ALL SELECT g.ID, g.TRIGGER_NAME, 'TR', s.ID, t.ID, NULL FROM INFORMATION_SCHEMA.TRIGGERS g"
					+ " JOIN INFORMATION_SCHEMA.SCHEMATA s ON s.SCHEMA_NAME = g.TRIGGER_SCHEMA"
					+ " JOIN INFORMATION_SCHEMA.TABLES t ON t.TABLE_SCHEMA = g.TABLE_SCHEMA AND t.TABLE_NAME = g.TABLE_NAME"
					+ " UNION ALL SELECT a.ID, a.ALIAS_NAME, 'P', s.ID, 0, NULL FROM INFORMATION_SCHEMA.FUNCTION_ALIASES a"
					+ " JOIN INFORMATION_SCHEMA.SCHEMATA s ON s.SCHEMA_NAME = a.ALIAS_SCHEMA",
			"CREATE VIEW IF NOT EXISTS dbo.syscomments AS"
					+ " SELECT o.id, 1 AS colid, COALESCE(c.text, o.sql) AS text FROM ("
					+ " SELECT ID AS id, TABLE_SCHEMA AS sch, TABLE_NAME AS name, SQL AS sql FROM INFORMATION_SCHEMA.TABLES"
					+ " WHERE TABLE_TYPE = 'VIEW'"
					+ " UNION ALL SELECT ID, TRIGGER_SCHEMA, TRIGGER_NAME, SQL FROM INFORMATION_SCHEMA.TRIGGERS"
					+ " UNION ALL SELECT ID, ALIAS_SCHEMA, ALIAS_NAME, 'CREATE ALIAS ' || ALIAS_NAME || CASE WHEN SOURCE IS NULL" // (|| with NULL isn't NULL in this mode)
					+ " THEN ' FOR \"' || JAVA_CLASS || '.' || JAVA_METHOD || '\"' ELSE ' AS $$' || SOURCE || '$$' END FROM INFORMATION_SCHEMA.FUNCTION_ALIASES) o"
					+ " LEFT JOIN sys.standin_sources c ON UPPER(c.object_schema) = UPPER(o.sch)"
					+ " AND UPPER(c.object_name) = UPPER(o.name)",
			// a view depends on the tables and views its SQL (as H2 keeps it, names quoted) names
			"CREATE VIEW IF NOT EXISTS dbo.sysdepends AS"
					+ " SELECT v.ID AS id, t.ID AS depid FROM INFORMATION_SCHEMA.TABLES v JOIN INFORMATION_SCHEMA.TABLES t"
					+ " ON t.ID <> v.ID AND LOCATE('\"' || t.TABLE_SCHEMA || '\".\"' || t.TABLE_NAME || '\"', v.SQL) > 0"
					+ " WHERE v.TABLE_TYPE = 'VIEW'",
			// one file group and one file (H2's store) per catalog
			"CREATE VIEW IF NOT EXISTS dbo.sysfilegroups AS"
					+ " SELECT 1 AS groupid, 'PRIMARY' AS groupname, 16 AS status FROM INFORMATION_SCHEMA.CATALOGS",
			"CREATE VIEW IF NOT EXISTS dbo.sysfiles AS"
					+ " SELECT 1 AS fileid, 1 AS groupid, CATALOG_NAME AS name, CASE WHEN DATABASE_PATH() IS NULL THEN"
					+ " 'mem:' || CATALOG_NAME ELSE DATABASE_PATH() || '.mv.db' END AS filename, CAST(COALESCE(" + SETTING + "'info.PAGE_COUNT') * "
					+ SETTING + "'info.PAGE_SIZE') / 8192, 0) AS INT) AS size, -1 AS maxsize, 0 AS growth, 2 AS status"
					+ " FROM INFORMATION_SCHEMA.CATALOGS",
			// H2's data types, and its domains as user-defined types (xusertype above 256)
			"CREATE VIEW IF NOT EXISTS dbo.systypes AS"
					+ " SELECT TYPE_NAME AS name, n AS xtype, n AS xusertype, -1 AS uid, 0 AS domain, 1 AS allownulls,"
					+ " PRECISION AS prec, 0 AS scale FROM " + TYPES
					+ " UNION ALL SELECT d.DOMAIN_NAME, b.n, 256 + d.ID, s.ID, 0, CASE d.IS_NULLABLE WHEN 'YES' THEN 1"
					+ " ELSE 0 END, d.PRECISION, d.SCALE FROM INFORMATION_SCHEMA.DOMAINS d"
					+ " JOIN INFORMATION_SCHEMA.SCHEMATA s ON s.SCHEMA_NAME = d.DOMAIN_SCHEMA"
					+ " JOIN " + TYPES + " b ON b.TYPE_NAME = d.TYPE_NAME",
			"SET SCHEMA dbo" };

	private static final String WHO = "SELECT ID AS spid, 0 AS ecid, CASE STATE WHEN 'RUNNING' THEN 'runnable'"
			+ " ELSE 'sleeping' END AS status, USER_NAME AS loginame, COALESCE(CLIENT_ADDR, '') AS hostname,"
			+ " COALESCE(BLOCKER_ID, 0) AS blk, DATABASE() AS dbname, CASE STATE WHEN 'RUNNING'"
			+ " THEN UPPER(REGEXP_REPLACE(TRIM(STATEMENT), '\\s.*', '')) ELSE 'AWAITING COMMAND' END AS cmd,"
			+ " 0 AS request_id FROM INFORMATION_SCHEMA.SESSIONS ORDER BY ID";

	private static final Pattern SHOWPLAN = Pattern.compile("(?is)\\s*SET\\s+SHOWPLAN_(TEXT|ALL)\\s+(ON|OFF)\\s*");

	private static final Pattern SOURCE = Pattern.compile("(?is)\\s*(?:CREATE|ALTER)\\s+(?:VIEW|PROC|PROCEDURE|FUNCTION"
			+ "|TRIGGER)\\s+((?:\\[[^\\]]+\\]|[\\w@#$]+)(?:\\s*\\.\\s*(?:\\[[^\\]]+\\]|[\\w@#$]+))*).*");

	private static final Pattern EXEC = Pattern.compile("(?is)\\s*EXEC(?:UTE)?\\s+(?:(?:\\[[^\\]]*\\]|\\w+)\\.\\.)?"
			+ "(\\[[^\\]]+\\]|[\\w.]+)\\s*(.*?)\\s*;?\\s*");

	// --- Members.

	/** The target connections in show-plan mode. */
	private static final Map _showPlan = Collections.synchronizedMap(new WeakHashMap());

	/** The counts sp_monitor reports: connects and statements received. */
	private static int _connections, _statements;

	/** sp_monitor's values at its last run (cpu, io, idle, received, read, write, connections). */
	private static long[] _last = new long[7];

	private static long _lastRun = System.currentTimeMillis();

	private static boolean _classFactory;

	// --- Constructors.

	public Driver() {

		super(PREFIX);

	} // Driver ()

	// --- StandInDriver.

	protected String getProductName() {

		return "Microsoft SQL Server";
	} // getProductName ()

	protected String getTargetUrl(String url, Properties info) {

		String rest = url.substring(PREFIX.length()).replaceFirst(";.*", "");
		int slash = rest.indexOf('/');
		String database = slash >= 0 && slash < rest.length() - 1 ? rest.substring(slash + 1) : "master";
		return h2Url(database, ";MODE=MSSQLServer;DATABASE_TO_UPPER=FALSE;CASE_INSENSITIVE_IDENTIFIERS=TRUE");
	} // getTargetUrl ()

	protected void createCatalog(Connection connection) throws SQLException {

		registerClassFactory(connection);
		if (isAdmin(connection)) // (an admin, the database's first user, made it for the others)
			execute(connection, CATALOG);
		synchronized (Driver.class) {
			_connections++;
		}
	} // createCatalog ()

	protected String translate(Connection connection, String sql) throws SQLException {

		synchronized (Driver.class) {
			_statements++;
		}
		Matcher matcher = SHOWPLAN.matcher(sql);
		if (matcher.matches()) {
			boolean on = matcher.group(2).equalsIgnoreCase("ON");
			if (on)
				_showPlan.put(connection, Boolean.TRUE);
			else
				_showPlan.remove(connection);
			return "SET @showplan = " + on;
		}
		Matcher source = SOURCE.matcher(sql);
		String translated = sql;
		matcher = EXEC.matcher(sql);
		if (matcher.matches()) {
			String name = matcher.group(1);
			translated = "CALL " + (PROCEDURES.contains(name.toLowerCase()) ? "sys." : "") + name + "("
					+ matcher.group(2) + ")";
		}
		translated = translated.replaceAll("(?i)@@SPID", "SESSION_ID()")
				.replaceAll("(?i)(?<![\\w.])PATINDEX\\s*\\(", "sys.patindex(")
				.replaceFirst("(?is)^\\s*ALTER\\s+VIEW\\b", "CREATE OR REPLACE VIEW")
				.replaceAll("([\\]\\w])\\.\\.(?=[\\[\\w])", "$1.dbo.");
		if (_showPlan.containsKey(connection))
			return "EXPLAIN " + translated;
		if (source.matches()) { // run first: the source is kept only for an object that the statement made
			Statement statement = connection.createStatement();
			try {
				statement.execute(translated);
			} finally {
				statement.close();
			}
			keepSource(connection, source.group(1), sql);
			return "SET @source = NULL";
		}
		return translated;
	} // translate ()

	/** Keeps the source text of the view, procedure, function or trigger of the name. */
	private static void keepSource(Connection connection, String qualifiedName, String sql) throws SQLException {

		String[] parts = qualifiedName.split("\\s*\\.\\s*");
		for (int i = 0; i < parts.length; i++)
			parts[i] = parts[i].replaceAll("^\\[|\\]$", "");
		PreparedStatement statement = connection.prepareStatement("MERGE INTO sys.standin_sources KEY (object_schema,"
				+ " object_name) VALUES (?, ?, ?)");
		try {
			statement.setString(1, parts.length > 1 ? parts[parts.length - 2] : connection.getSchema());
			statement.setString(2, parts[parts.length - 1]);
			statement.setString(3, sql.replaceFirst("(?is)^(\\s*)ALTER\\b", "$1CREATE"));
			statement.executeUpdate();
		} finally {
			statement.close();
		}
	} // keepSource ()

	/** Lets the target's H2 load this class for its functions (H2 may sit in another class loader). */
	private static synchronized void registerClassFactory(Connection connection) throws SQLException {

		if (_classFactory)
			return;
		try {
			ClassLoader loader = connection.getClass().getClassLoader();
			Class factory = Class.forName("org.h2.util.Utils$ClassFactory", true, loader);
			Object proxy = Proxy.newProxyInstance(loader, new Class[] { factory }, new InvocationHandler() {
				public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
					if (method.getName().equals("match"))
						return Boolean.valueOf(Driver.class.getName().equals(args[0]));
					if (method.getName().equals("loadClass"))
						return Driver.class;
					return method.invoke(this, args);
				}
			});
			Class.forName("org.h2.util.JdbcUtils", true, loader).getMethod("addClassFactory", factory).invoke(null,
					proxy);
			_classFactory = true;
		} catch (Exception e) {
			throw new SQLException("cannot register the stand-in's functions with H2: " + e);
		}
	} // registerClassFactory ()

	// --- The H2 functions.

	/** xp_fixeddrives: the machine's file systems with their free megabytes. */
	public static ResultSet fixedDrives(Connection connection) throws SQLException {

		List drives = new ArrayList();
		List free = new ArrayList();
		if (!isColumnList(connection)) {
			for (FileStore store : FileSystems.getDefault().getFileStores()) {
				String name = store.toString().replaceFirst(" \\([^(]*\\)$", "");
				try {
					if (store.getTotalSpace() > 0 && !drives.contains(name)) {
						drives.add(name);
						free.add(Long.valueOf(store.getUsableSpace() >> 20));
					}
				} catch (IOException e) {
					// a file system that can't tell its space is left out
				}
			}
		}
		return table(connection, "drive VARCHAR = ?, \"MB free\" BIGINT = ?", new List[] { drives, free });
	} // fixedDrives ()

	/** sp_who: H2's sessions. */
	public static ResultSet who(Connection connection) throws SQLException {

		return connection.createStatement().executeQuery(WHO);
	} // who ()

	/** xp_cmdshell: the output lines of the operating-system command. */
	public static ResultSet commandShell(Connection connection, String command) throws SQLException, IOException {

		List lines = new ArrayList();
		if (!isColumnList(connection)) {
			boolean windows = File.separatorChar == '\\';
			Process process = new ProcessBuilder(new String[] { windows ? "cmd" : "sh", windows ? "/c" : "-c",
					command }).redirectErrorStream(true).start();
			BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
			try {
				for (String line = reader.readLine(); line != null; line = reader.readLine())
					lines.add(line);
			} finally {
				reader.close();
			}
		}
		return table(connection, "output VARCHAR = ?", new List[] { lines });
	} // commandShell ()

	/**
	 * sp_monitor: the stand-in's process CPU, I/O wait and idle seconds, the statements received
	 * (and answered), H2's file reads and writes and the connects, each with its change since the
	 * last run; no network, so no packet errors, and no disk errors.
	 */
	public static ResultSet monitor(Connection connection) throws SQLException {

		long now = System.currentTimeMillis();
		long up = ManagementFactory.getRuntimeMXBean().getUptime() / 1000;
		long cpu = ((com.sun.management.OperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean())
				.getProcessCpuTime() / 1000000000L;
		long[] values, last;
		long lastRun;
		synchronized (Driver.class) {
			values = new long[] { cpu, ioWaitSeconds(), Math.max(0, up - cpu), _statements,
					setting(connection, "info.FILE_READ"), setting(connection, "info.FILE_WRITE"), _connections };
			last = _last;
			lastRun = _lastRun;
			if (!isColumnList(connection)) {
				_last = values;
				_lastRun = now;
			}
		}
		long seconds = Math.max(1, (now - lastRun) / 1000);
		String[] texts = new String[values.length];
		for (int i = 0; i < values.length; i++) {
			long change = values[i] - last[i];
			texts[i] = values[i] + "(" + change + ")" + (i < 3 ? "-" + Math.min(100, change * 100 / seconds) + "%" : "");
		}
		PreparedStatement statement = connection.prepareStatement("SELECT CAST(? AS TIMESTAMP) AS last_run,"
				+ " CAST(? AS TIMESTAMP) AS current_run, CAST(? AS INT) AS seconds, ? AS cpu_busy, ? AS io_busy,"
				+ " ? AS idle, ? AS packets_received, ? AS packets_sent, '0(0)' AS packet_errors, ? AS total_read,"
				+ " ? AS total_write, '0(0)' AS total_errors, ? AS connections");
		statement.setTimestamp(1, new Timestamp(lastRun));
		statement.setTimestamp(2, new Timestamp(now));
		statement.setLong(3, (now - lastRun) / 1000);
		int[] columns = { 0, 1, 2, 3, 3, 4, 5, 6 };
		for (int i = 0; i < columns.length; i++)
			statement.setString(4 + i, texts[columns[i]]);
		return statement.executeQuery();
	} // monitor ()

	/** patindex: the 1-based position of the first match of the LIKE pattern (% and _), else 0. */
	public static int patIndex(String pattern, String text) {

		if (pattern == null || text == null)
			return 0;
		String regex = pattern.startsWith("%") ? "" : "^";
		String body = pattern.replaceAll("^%|%$", "");
		for (int i = 0; i < body.length(); i++) {
			char c = body.charAt(i);
			regex += c == '%' ? ".*?" : c == '_' ? "." : Pattern.quote(String.valueOf(c));
		}
		Matcher matcher = Pattern.compile(regex, Pattern.DOTALL).matcher(text);
		return matcher.find() ? matcher.start() + 1 : 0;
	} // patIndex ()

	// --- Helpers.

	/** True while H2 calls a function only to learn its result's columns. */
	private static boolean isColumnList(Connection connection) throws SQLException {

		return connection.getMetaData().getURL().startsWith("jdbc:columnlist:");
	} // isColumnList ()

	/** The rows of the lists (one a column) as a result set of H2's TABLE(...) function. */
	private static ResultSet table(Connection connection, String columns, List[] values) throws SQLException {

		PreparedStatement statement = connection.prepareStatement("SELECT * FROM TABLE(" + columns + ")");
		for (int i = 0; i < values.length; i++)
			statement.setObject(i + 1, values[i].toArray());
		return statement.executeQuery();
	} // table ()

	private static long setting(Connection connection, String name) throws SQLException {

		PreparedStatement statement = connection.prepareStatement("SELECT VALUE FROM INFORMATION_SCHEMA.SETTINGS"
				+ " WHERE NAME = ?");
		try {
			statement.setString(1, name);
			ResultSet resultSet = statement.executeQuery();
			return resultSet.next() ? Long.parseLong(resultSet.getString(1)) : 0;
		} finally {
			statement.close();
		}
	} // setting ()

	/** The process's block I/O wait in seconds (Linux /proc/self/stat field 42, in 1/100 s), else 0. */
	private static long ioWaitSeconds() {

		try {
			String stat = new String(Files.readAllBytes(new File("/proc/self/stat").toPath()));
			String[] fields = stat.substring(stat.lastIndexOf(')') + 2).split(" ");
			return Long.parseLong(fields[42 - 3]) / 100;
		} catch (Exception e) {
			return 0;
		}
	} // ioWaitSeconds ()

} // class Driver
