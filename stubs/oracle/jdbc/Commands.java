// Stand-in (not the vendor's code): the Oracle stand-in's function SYS.ORA_DDL, which carries out the statements H2 can't (PL/SQL units, triggers, users, constraint states, RENAME).
package oracle.jdbc;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Carries out a statement that {@link Translation} routed to SYS.ORA_DDL. */
public final class Commands {

	private static final String NAME = "(\"[^\"]+\"|[\\w$#]+)(?:\\s*\\.\\s*(\"[^\"]+\"|[\\w$#]+))?";
	private static final Pattern CREATE_UNIT = Pattern.compile("(?is)\\s*CREATE\\s+(OR\\s+REPLACE\\s+)?(?:(?:NON)?EDITIONABLE\\s+)?"
			+ "((PROCEDURE|FUNCTION|PACKAGE\\s+BODY|PACKAGE|TYPE\\s+BODY|TYPE|TRIGGER|LIBRARY)\\s+" + NAME + ".*?)[\\s/]*");
	private static final Pattern ALTER_UNIT = Pattern.compile("(?is)\\s*ALTER\\s+(PROCEDURE|FUNCTION|PACKAGE|TYPE|TRIGGER)\\s+" + NAME
			+ "\\s+(COMPILE(?:\\s+(PACKAGE|SPECIFICATION|BODY))?|ENABLE|DISABLE|RENAME\\s+TO\\s+(\"[^\"]+\"|[\\w$#]+))(?:\\s+\\w+)*\\s*;?\\s*");
	private static final Pattern DROP_UNIT = Pattern.compile("(?is)\\s*DROP\\s+(PROCEDURE|FUNCTION|PACKAGE\\s+BODY|PACKAGE|TYPE\\s+BODY|TYPE|TRIGGER|LIBRARY)\\s+"
			+ NAME + "(?:\\s+FORCE)?\\s*;?\\s*");
	private static final Pattern CONSTRAINT_STATE = Pattern.compile("(?is)\\s*ALTER\\s+TABLE\\s+" + NAME
			+ "\\s+(ENABLE|DISABLE)\\s+CONSTRAINT\\s+(\"[^\"]+\"|[\\w$#]+)(?:\\s+CASCADE)?\\s*;?\\s*");
	private static final Pattern RENAME = Pattern.compile("(?is)\\s*RENAME\\s+(\"[^\"]+\"|[\\w$#]+)\\s+TO\\s+(\"[^\"]+\"|[\\w$#]+)\\s*;?\\s*");
	private static final Pattern GRANT = Pattern.compile("(?is)\\s*(GRANT|REVOKE)\\s+(.+?)\\s+(?:TO|FROM)\\s+(.+?)(\\s+WITH\\s+ADMIN\\s+OPTION)?\\s*;?\\s*");
	private static final Pattern USER = Pattern.compile("(?is)\\s*(CREATE|ALTER|DROP)\\s+USER\\s+(\"[^\"]+\"|[\\w$#]+)(.*?)\\s*;?\\s*");

	private Commands() {
	}

	// --- Methods.

	/** Carries out the statement on the calling session's connection. */
	public static void ddl(Connection connection, String sql) throws SQLException {

		String schema = (String) Dictionary.value(connection, "SELECT SCHEMA() FROM DUAL", new Object[0]);
		Matcher matcher;
		if ((matcher = CREATE_UNIT.matcher(sql)).matches()) {
			String type = matcher.group(3).toUpperCase().replaceAll("\\s+", " ");
			String owner = matcher.group(5) == null ? schema : Dictionary.name(matcher.group(4));
			String name = Dictionary.name(matcher.group(5) == null ? matcher.group(4) : matcher.group(5));
			SourceDictionary.createUnit(connection, type, owner, name, matcher.group(2).replace("\r", ""), matcher.group(1) != null);
		} else if ((matcher = ALTER_UNIT.matcher(sql)).matches()) {
			String type = matcher.group(1).toUpperCase();
			String owner = matcher.group(3) == null ? schema : Dictionary.name(matcher.group(2));
			String name = Dictionary.name(matcher.group(3) == null ? matcher.group(2) : matcher.group(3));
			String action = matcher.group(4).toUpperCase();
			if (Dictionary.value(connection, "SELECT 1 FROM SYS.OBJ$ WHERE owner = ? AND object_name = ? AND object_type = ?",
					new Object[] { owner, name, type }) == null)
				throw new SQLException("ORA-04043: object " + name + " does not exist", "42S02", 4043);
			if (action.startsWith("COMPILE")) {
				String part = matcher.group(5) == null ? "" : matcher.group(5).toUpperCase();
				if (!part.equals("BODY"))
					SourceDictionary.compile(connection, type, owner, name);
				if (type.equals("PACKAGE") && !part.equals("SPECIFICATION"))
					if (Dictionary.value(connection, "SELECT 1 FROM SYS.OBJ$ WHERE owner = ? AND object_name = ? AND object_type = ?",
							new Object[] { owner, name, type + " BODY" }) != null)
						SourceDictionary.compile(connection, type + " BODY", owner, name);
			} else if (action.startsWith("RENAME")) {
				String newName = Dictionary.name(matcher.group(6));
				Object[] names = new Object[] { newName, owner, name };
				// In this stub, RENAME TO under any unit type passes the existence check above and
				// then renames only trigger rows, whereas Oracle accepts RENAME TO only in ALTER
				// TRIGGER.
				Dictionary.update(connection, "UPDATE SYS.OBJ$ SET object_name = ? WHERE owner = ? AND object_name = ? AND object_type = 'TRIGGER'", names);
				Dictionary.update(connection, "UPDATE SYS.SOURCE$ SET name = ? WHERE owner = ? AND name = ? AND type = 'TRIGGER'", names);
				Dictionary.update(connection, "UPDATE SYS.ERROR$ SET name = ? WHERE owner = ? AND name = ? AND type = 'TRIGGER'", names);
				Dictionary.update(connection, "UPDATE SYS.DEPENDENCY$ SET name = ? WHERE owner = ? AND name = ? AND type = 'TRIGGER'", names);
				Dictionary.update(connection, "UPDATE SYS.TRIGGER$ SET trigger_name = ? WHERE owner = ? AND trigger_name = ?", names);
			} else
				Dictionary.update(connection, "UPDATE SYS.TRIGGER$ SET status = ? WHERE owner = ? AND trigger_name = ?",
						new Object[] { action.equals("ENABLE") ? "ENABLED" : "DISABLED", owner, name });
		} else if ((matcher = DROP_UNIT.matcher(sql)).matches()) {
			String type = matcher.group(1).toUpperCase().replaceAll("\\s+", " ");
			String owner = matcher.group(3) == null ? schema : Dictionary.name(matcher.group(2));
			String name = Dictionary.name(matcher.group(3) == null ? matcher.group(2) : matcher.group(3));
			if (!SourceDictionary.deleteUnit(connection, type, owner, name))
				throw new SQLException("ORA-04043: object " + name + " does not exist", "42S02", 4043);
			if (type.equals("PACKAGE") || type.equals("TYPE"))
				SourceDictionary.deleteUnit(connection, type + " BODY", owner, name);
		} else if ((matcher = CONSTRAINT_STATE.matcher(sql)).matches()) {
			String owner = matcher.group(2) == null ? schema : Dictionary.name(matcher.group(1));
			String table = Dictionary.name(matcher.group(2) == null ? matcher.group(1) : matcher.group(2));
			ObjectDictionary.setConstraintEnabled(connection, owner, table, Dictionary.name(matcher.group(4)),
					matcher.group(3).equalsIgnoreCase("ENABLE"));
		} else if ((matcher = RENAME.matcher(sql)).matches())
			ObjectDictionary.rename(connection, schema, Dictionary.name(matcher.group(1)), Dictionary.name(matcher.group(2)));
		else if ((matcher = USER.matcher(sql)).matches())
			SecurityDictionary.user(connection, matcher.group(1).toUpperCase(), Dictionary.name(matcher.group(2)), matcher.group(3));
		else if ((matcher = GRANT.matcher(sql)).matches())
			SecurityDictionary.grant(connection, matcher.group(1).equalsIgnoreCase("GRANT"), matcher.group(2), matcher.group(3),
					matcher.group(4) != null);
		else
			throw new SQLException("ORA-00900: invalid SQL statement", "42000", 900);
	} // ddl ()

} // Commands
