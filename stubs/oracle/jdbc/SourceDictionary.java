// Stand-in (not the vendor's code): the Oracle stand-in's stored PL/SQL units (source, errors, triggers, arguments, dependencies), which H2 doesn't keep.
package oracle.jdbc;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.StandInDriver;

/**
 * Keeps the procedures, functions, packages, types and triggers created through the stand-in
 * in tables of SYS, checks each unit when it is created or compiled ({@link PlsqlCheck}) and
 * gives the views ALL_SOURCE, ALL_ERRORS, ALL_TRIGGERS, ALL_TRIGGER_COLS, ALL_ARGUMENTS over them.
 * H2 does not run the units.
 */
public final class SourceDictionary {

	private static final String[] STATEMENTS = {
			"CREATE TABLE IF NOT EXISTS SYS.OBJ$(owner VARCHAR NOT NULL, object_name VARCHAR NOT NULL, object_type VARCHAR NOT NULL,"
					+ " status VARCHAR NOT NULL, created TIMESTAMP, last_ddl_time TIMESTAMP, PRIMARY KEY (owner, object_name, object_type))",
			"CREATE TABLE IF NOT EXISTS SYS.SOURCE$(owner VARCHAR, name VARCHAR, type VARCHAR, line INT, text VARCHAR)",
			"CREATE TABLE IF NOT EXISTS SYS.ERROR$(owner VARCHAR, name VARCHAR, type VARCHAR, sequence INT, line INT, position INT, text VARCHAR)",
			"CREATE TABLE IF NOT EXISTS SYS.TRIGGER$(owner VARCHAR, trigger_name VARCHAR, trigger_type VARCHAR, triggering_event VARCHAR,"
					+ " table_owner VARCHAR, table_name VARCHAR, column_list VARCHAR, referencing_names VARCHAR, when_clause VARCHAR,"
					+ " status VARCHAR, trigger_body VARCHAR)",
			"CREATE TABLE IF NOT EXISTS SYS.ARGUMENT$(owner VARCHAR, package_name VARCHAR, object_name VARCHAR, overload VARCHAR,"
					+ " sequence INT, position INT, argument_name VARCHAR, in_out VARCHAR, pls_type VARCHAR, data_level INT)",
			"CREATE TABLE IF NOT EXISTS SYS.DEPENDENCY$(owner VARCHAR, name VARCHAR, type VARCHAR, referenced_owner VARCHAR,"
					+ " referenced_name VARCHAR, referenced_type VARCHAR)",
			"CREATE ALIAS IF NOT EXISTS SYS.ORA_DDL FOR \"oracle.jdbc.Commands.ddl\"",
			"CREATE OR REPLACE VIEW SYS.ALL_SOURCE AS SELECT owner, name, type, line, text FROM SYS.SOURCE$",
			"CREATE OR REPLACE VIEW SYS.ALL_ERRORS AS SELECT owner, name, type, sequence, line, position, text FROM SYS.ERROR$",
			"CREATE OR REPLACE VIEW SYS.ALL_TRIGGERS AS SELECT owner, trigger_name, trigger_type, triggering_event, table_owner,"
					+ " table_name, referencing_names, when_clause, status, trigger_body FROM SYS.TRIGGER$",
			"CREATE OR REPLACE VIEW SYS.ALL_TRIGGER_COLS AS SELECT t.owner AS trigger_owner, t.trigger_name, t.table_owner, t.table_name,"
					+ " c.column_name, 'YES' AS column_list FROM SYS.TRIGGER$ t, INFORMATION_SCHEMA.COLUMNS c"
					+ " WHERE c.table_schema = t.table_owner AND c.table_name = t.table_name"
					+ " AND LOCATE(',' || c.column_name || ',', ',' || t.column_list || ',') > 0",
			"CREATE OR REPLACE VIEW SYS.ALL_ARGUMENTS AS SELECT owner, package_name, object_name, overload, sequence, position,"
					+ " argument_name, in_out, pls_type, CAST(NULL AS VARCHAR) AS type_owner, CAST(NULL AS VARCHAR) AS type_name,"
					+ " data_level FROM SYS.ARGUMENT$" };

	private static final Pattern TRIGGER = Pattern.compile("(?is)TRIGGER\\s+\\S+?\\s+(BEFORE|AFTER|INSTEAD\\s+OF)\\s+(.+?)\\s+ON\\s+"
			+ "(\"[^\"]+\"|[\\w$#]+)(?:\\s*\\.\\s*(\"[^\"]+\"|[\\w$#]+))?\\s*(REFERENCING\\s+.+?)?\\s*(FOR\\s+EACH\\s+ROW)?\\s*"
			+ "(?:WHEN\\s*\\((.*?)\\))?\\s*((?:DECLARE|BEGIN|CALL)\\b.*)");

	private SourceDictionary() {
	}

	// --- Methods.

	/** Creates the tables, the command function and the views. */
	public static void create(Connection connection) throws SQLException {
		StandInDriver.execute(connection, STATEMENTS);
	} // create ()

	/**
	 * Creates or replaces a unit from its text (which starts with its type); it is kept with its
	 * errors even if it has some, as Oracle does.
	 */
	static void createUnit(Connection connection, String type, String owner, String name, String text, boolean replace)
			throws SQLException {

		Object created = Dictionary.value(connection, "SELECT created FROM SYS.OBJ$ WHERE owner = ? AND object_name = ? AND object_type = ?",
				new Object[] { owner, name, type });
		if (created != null && !replace)
			throw new SQLException("ORA-00955: name is already used by an existing object", "42S01", 955);
		String[] trigger = null;
		if (type.equals("TRIGGER")) {
			trigger = parseTrigger(connection, owner, text);
			// A compound trigger (FOR ... COMPOUND TRIGGER) doesn't fit the pattern, so this stub
			// refuses it with ORA-04079, while Oracle accepts it.
			if (trigger == null)
				throw new SQLException("ORA-04079: invalid trigger specification", "42000", 4079);
		}
		deleteUnit(connection, type, owner, name);
		Timestamp now = new Timestamp(System.currentTimeMillis());
		Dictionary.update(connection, "INSERT INTO SYS.OBJ$ VALUES (?, ?, ?, 'VALID', ?, ?)",
				new Object[] { owner, name, type, created != null ? created : now, now });
		String[] lines = text.split("\n", -1);
		for (int i = 0; i < lines.length; i++) {
			if (i == lines.length - 1 && lines[i].length() == 0)
				break;
			Dictionary.update(connection, "INSERT INTO SYS.SOURCE$ VALUES (?, ?, ?, ?, ?)",
					new Object[] { owner, name, type, Integer.valueOf(i + 1), lines[i] + (i < lines.length - 1 ? "\n" : "") });
		}
		if (trigger != null)
			Dictionary.update(connection, "INSERT INTO SYS.TRIGGER$ VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, 'ENABLED', ?)", new Object[] { owner,
					name, trigger[0], trigger[1], trigger[2], trigger[3], trigger[4], trigger[5], trigger[6], trigger[7] });
		compile(connection, type, owner, name);
	} // createUnit ()

	/** Checks the unit's source again: its errors, status, arguments and dependencies. */
	static void compile(Connection connection, String type, String owner, String name) throws SQLException {

		StringBuffer text = new StringBuffer();
		Statement statement = connection.createStatement();
		try {
			ResultSet resultSet = statement.executeQuery("SELECT text FROM SYS.SOURCE$ WHERE owner = '" + owner.replace("'", "''")
					+ "' AND name = '" + name.replace("'", "''") + "' AND type = '" + type + "' ORDER BY line");
			while (resultSet.next())
				text.append(resultSet.getString(1));
		} finally {
			statement.close();
		}
		Object[] key = new Object[] { owner, name, type };
		Dictionary.update(connection, "DELETE FROM SYS.ERROR$ WHERE owner = ? AND name = ? AND type = ?", key);
		Dictionary.update(connection, "DELETE FROM SYS.DEPENDENCY$ WHERE owner = ? AND name = ? AND type = ?", key);
		if (!type.endsWith("BODY") || type.equals("TRIGGER"))
			Dictionary.update(connection, "DELETE FROM SYS.ARGUMENT$ WHERE owner = ? AND (package_name = ? OR package_name IS NULL AND object_name = ?)",
					new Object[] { owner, name, name });
		PlsqlCheck check = new PlsqlCheck(connection, type, owner, name, text.toString());
		List errors = check.getErrors();
		for (int i = 0; i < errors.size(); i++) {
			Object[] error = (Object[]) errors.get(i);
			Dictionary.update(connection, "INSERT INTO SYS.ERROR$ VALUES (?, ?, ?, ?, ?, ?, ?)",
					new Object[] { owner, name, type, Integer.valueOf(i + 1), error[0], error[1], error[2] });
		}
		List references = check.getReferences();
		for (int i = 0; i < references.size(); i++) {
			String[] reference = (String[]) references.get(i);
			Dictionary.update(connection, "INSERT INTO SYS.DEPENDENCY$ VALUES (?, ?, ?, ?, ?, ?)",
					new Object[] { owner, name, type, reference[0], reference[1], reference[2] });
		}
		if (!type.endsWith("BODY") && !type.equals("TRIGGER")) {
			List arguments = check.getArguments();
			for (int i = 0; i < arguments.size(); i++) {
				Object[] argument = (Object[]) arguments.get(i);
				// data_level is always 0 and ALL_ARGUMENTS gives null type_owner and type_name,
				// whereas Oracle adds deeper levels for record and collection arguments and names
				// their types.
				Dictionary.update(connection, "INSERT INTO SYS.ARGUMENT$ VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, 0)", new Object[] { owner,
						type.equals("PACKAGE") ? name : null, argument[0], argument[1], argument[2], argument[3], argument[4],
						argument[5], argument[6] });
			}
		}
		// Only this unit's status changes and its dependents in DEPENDENCY$ keep theirs, whereas
		// Oracle marks them INVALID when an object they depend on changes.
		Dictionary.update(connection, "UPDATE SYS.OBJ$ SET status = ?, last_ddl_time = ? WHERE owner = ? AND object_name = ? AND object_type = ?",
				new Object[] { errors.isEmpty() ? "VALID" : "INVALID", new Timestamp(System.currentTimeMillis()), owner, name, type });
	} // compile ()

	/** Deletes the unit; returns whether it existed. */
	static boolean deleteUnit(Connection connection, String type, String owner, String name) throws SQLException {

		Object[] key = new Object[] { owner, name, type };
		Dictionary.update(connection, "DELETE FROM SYS.SOURCE$ WHERE owner = ? AND name = ? AND type = ?", key);
		Dictionary.update(connection, "DELETE FROM SYS.ERROR$ WHERE owner = ? AND name = ? AND type = ?", key);
		Dictionary.update(connection, "DELETE FROM SYS.DEPENDENCY$ WHERE owner = ? AND name = ? AND type = ?", key);
		Dictionary.update(connection, "DELETE FROM SYS.TRIGGER$ WHERE owner = ? AND trigger_name = ? AND 'TRIGGER' = ?", key);
		return Dictionary.update(connection, "DELETE FROM SYS.OBJ$ WHERE owner = ? AND object_name = ? AND object_type = ?", key) > 0;
	} // deleteUnit ()

	/**
	 * The trigger's type, event, table owner and name, columns, referencing clause, WHEN condition
	 * and body; null if the text is no trigger; an error if its table is missing.
	 */
	private static String[] parseTrigger(Connection connection, String owner, String text) throws SQLException {

		Matcher matcher = TRIGGER.matcher(text);
		if (!matcher.matches())
			return null;
		String tableOwner = matcher.group(4) == null ? owner : Dictionary.name(matcher.group(3));
		String table = Dictionary.name(matcher.group(4) == null ? matcher.group(3) : matcher.group(4));
		// A trigger ON DATABASE or ON SCHEMA takes that word as its table, so unless such a table
		// exists it fails here with ORA-00942, while Oracle accepts these event triggers.
		if (Dictionary.value(connection, "SELECT 1 FROM INFORMATION_SCHEMA.TABLES WHERE table_schema = ? AND table_name = ?",
				new Object[] { tableOwner, table }) == null)
			throw new SQLException("ORA-00942: table or view does not exist", "42S02", 942);
		String timing = matcher.group(1).toUpperCase().replaceAll("\\s+", " ");
		String event = matcher.group(2).replaceAll("\\s+", " ");
		List columns = new ArrayList();
		Matcher of = Pattern.compile("(?i)\\bOF\\s+(.+?)(?=\\s+OR\\s+|$)").matcher(event);
		while (of.find()) {
			String[] names = of.group(1).split(",");
			for (int i = 0; i < names.length; i++)
				columns.add(Dictionary.name(names[i]));
		}
		String events = event.replaceAll("(?i)\\s+OF\\s+.+?(?=\\s+OR\\s+|$)", "").toUpperCase();
		StringBuffer columnList = new StringBuffer();
		for (int i = 0; i < columns.size(); i++)
			columnList.append(i > 0 ? "," : "").append(columns.get(i));
		String type = timing.startsWith("INSTEAD") ? "INSTEAD OF" : timing + (matcher.group(6) != null ? " EACH ROW" : " STATEMENT");
		String referencing = matcher.group(5) != null ? matcher.group(5).trim() : "REFERENCING NEW AS NEW OLD AS OLD";
		return new String[] { type, events, tableOwner, table, columnList.length() > 0 ? columnList.toString() : null,
				referencing, matcher.group(7), matcher.group(8) };
	} // parseTrigger ()

} // SourceDictionary
