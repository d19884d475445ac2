// Stand-in (not the vendor's code): translates the Oracle SQL that H2 can't parse for the Oracle stand-in driver.
package oracle.jdbc;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Rewrites statements for H2: the PL/SQL units, users and what H2 doesn't keep go to the
 * stand-in's command function (SYS.ORA_DDL, see {@link Commands}); the <code>(+)</code> outer join
 * becomes LEFT JOIN, the <code>USER</code> pseudo column USER(), and a few Oracle clauses their H2
 * forms.
 */
final class Translation {

	/** The keywords the Oracle driver reports (the last token stands for the PL/SQL words). */
	static final String SQL_KEYWORDS = "ACCESS, ADD, ALTER, AUDIT, CLUSTER, COLUMN, COMMENT, COMPRESS, CONNECT, DATE, DROP, "
			+ "EXCLUSIVE, FILE, IDENTIFIED, IMMEDIATE, INCREMENT, INDEX, INITIAL, INTERSECT, LEVEL, LOCK, LONG, MAXEXTENTS, "
			+ "MINUS, MODE, NOAUDIT, NOCOMPRESS, NOWAIT, NUMBER, OFFLINE, ONLINE, PCTFREE, PRIOR, all_PL_SQL_reserved_ words";

	private static final Pattern COMMAND = Pattern.compile("(?is)\\s*(?:"
			+ "CREATE\\s+(?:OR\\s+REPLACE\\s+)?(?:(?:NON)?EDITIONABLE\\s+)?(?:PROCEDURE|FUNCTION|PACKAGE|TRIGGER|TYPE|LIBRARY|USER)\\b"
			+ "|ALTER\\s+(?:PROCEDURE|FUNCTION|PACKAGE|TRIGGER|TYPE|USER)\\b"
			+ "|DROP\\s+(?:PROCEDURE|FUNCTION|PACKAGE|TRIGGER|TYPE|LIBRARY|USER)\\b"
			+ "|ALTER\\s+TABLE\\s+.*\\s(?:ENABLE|DISABLE)\\s+CONSTRAINT\\s.*"
			+ "|(?:GRANT|REVOKE)\\s+(?!.*\\sON\\s)"
			+ "|RENAME\\s).*");
	private static final Pattern SELECT = Pattern.compile("(?is)\\s*(?:\\(\\s*)*(?:SELECT|WITH)\\b.*");
	private static final Pattern USER = Pattern.compile("(?i)(?<![\\w$#.\"])USER(?![\\w$#.\"(])");
	private static final Pattern[] REWRITES = {
			Pattern.compile("(?is)^(\\s*ALTER\\s+VIEW\\s.*\\s)COMPILE(\\s*)$"),
			Pattern.compile("(?is)^(\\s*DROP\\s+TABLE\\s.*\\sCASCADE)\\s+CONSTRAINTS(\\s*)$"),
			Pattern.compile("(?is)^(\\s*ALTER\\s+TABLE\\s.*\\sDROP)\\s*\\(\\s*([^)]*?)\\s*\\)(?:\\s*CASCADE\\s+CONSTRAINTS)?(\\s*)$"),
			Pattern.compile("(?is)^(\\s*(?:CREATE(?:\\s+OR\\s+REPLACE)?|DROP)\\s+)PUBLIC\\s+SYNONYM\\s+(?:\"?PUBLIC\"?\\.)?(.*)$"),
			Pattern.compile("(?is)^(\\s*CREATE\\s+SEQUENCE\\s.*?)\\s+(?:NO)?ORDER\\b(.*)$"),
			Pattern.compile("(?is)^(\\s*ALTER\\s+TABLE\\s.*\\sDROP\\s+CONSTRAINT\\s+\\S+)\\s+CASCADE(\\s*)$") };
	private static final String[] REPLACEMENTS = { "$1RECOMPILE$2", "$1$2", "$1 COLUMN $2$3", "$1SYNONYM PUBLIC.$2", "$1$2", "$1$2" };
	private static final Pattern OUTER_COLUMN = Pattern.compile("(?i)([\\w$#\"]+)\\s*\\.\\s*[\\w$#\"]+\\s*\\(\\+\\)");

	private Translation() {
	}

	// --- Methods.

	/** Returns the SQL as H2 takes it. */
	static String translate(String sql) {

		if (sql == null)
			return null;
		if (COMMAND.matcher(sql).matches())
			return "CALL SYS.ORA_DDL('" + sql.replace("'", "''") + "')";
		for (int i = 0; i < REWRITES.length; i++)
			sql = REWRITES[i].matcher(sql).replaceAll(REPLACEMENTS[i]);
		if (SELECT.matcher(sql).matches()) {
			sql = replaceInCode(sql, USER, "USER()");
			if (sql.indexOf("(+)") >= 0)
				sql = outerJoins(sql);
		}
		return sql;
	} // translate ()

	/** Replaces the pattern outside string literals and quoted names. */
	static String replaceInCode(String sql, Pattern pattern, String replacement) {

		StringBuffer result = new StringBuffer();
		int start = 0;
		for (int i = 0; i <= sql.length(); i++) {
			char c = i < sql.length() ? sql.charAt(i) : 0;
			if (c == '\'' || c == '"' || c == 0) {
				result.append(pattern.matcher(sql.substring(start, i)).replaceAll(replacement));
				if (c == 0)
					break;
				int end = sql.indexOf(c, i + 1);
				end = end < 0 ? sql.length() : end + 1;
				result.append(sql.substring(i, end));
				start = end;
				i = end - 1;
			}
		}
		return result.toString();
	} // replaceInCode ()

	/**
	 * Rewrites the <code>(+)</code> joins of the outer query: FROM a x, b y WHERE y.k(+) = x.k
	 * becomes FROM a x LEFT OUTER JOIN b y ON y.k = x.k.
	 */
	static String outerJoins(String sql) {

		int from = find(sql, "FROM", 0);
		int where = find(sql, "WHERE", from);
		if (from < 0 || where < 0)
			return sql;
		int end = sql.length();
		String[] ends = { "GROUP", "ORDER", "UNION", "CONNECT", "START", "HAVING", "MINUS", "INTERSECT" };
		for (int i = 0; i < ends.length; i++) {
			int position = find(sql, ends[i], where);
			if (position >= 0 && position < end)
				end = position;
		}
		List items = split(sql.substring(from + 4, where), ",");
		List conditions = split(sql.substring(where + 5, end), "AND");
		Map joined = new HashMap();
		List remaining = new ArrayList();
		for (Iterator i = conditions.iterator(); i.hasNext();) {
			String condition = (String) i.next();
			Matcher matcher = OUTER_COLUMN.matcher(condition);
			if (!matcher.find()) {
				remaining.add(condition.trim());
				continue;
			}
			String alias = matcher.group(1).toUpperCase();
			String on = condition.replace("(+)", "").trim();
			joined.put(alias, joined.containsKey(alias) ? joined.get(alias) + " AND " + on : on);
		}
		StringBuffer required = new StringBuffer();
		StringBuffer outer = new StringBuffer();
		for (Iterator i = items.iterator(); i.hasNext();) {
			String item = ((String) i.next()).trim();
			String[] words = item.split("\\s+");
			String alias = words[words.length - 1].toUpperCase();
			if (joined.containsKey(alias))
				outer.append(" LEFT OUTER JOIN ").append(item).append(" ON ").append(joined.get(alias));
			else if (required.length() == 0)
				required.append(' ').append(item);
			else
				required.append(" INNER JOIN ").append(item).append(" ON 1 = 1");
		}
		StringBuffer result = new StringBuffer(sql.substring(0, from + 4)).append(required).append(outer).append(' ');
		if (remaining.size() > 0) {
			result.append("WHERE ");
			for (int i = 0; i < remaining.size(); i++)
				result.append(i > 0 ? " AND " : "").append(remaining.get(i));
			result.append(' ');
		}
		return result.append(sql.substring(end)).toString();
	} // outerJoins ()

	/** The position of the keyword at parenthesis depth 0 from the start, outside literals; -1 if none. */
	private static int find(String sql, String keyword, int start) {

		if (start < 0)
			return -1;
		int depth = 0;
		for (int i = start; i < sql.length(); i++) {
			char c = sql.charAt(i);
			if (c == '\'' || c == '"') {
				int end = sql.indexOf(c, i + 1);
				i = end < 0 ? sql.length() : end;
			} else if (c == '(')
				depth++;
			else if (c == ')')
				depth--;
			else if (depth == 0 && sql.regionMatches(true, i, keyword, 0, keyword.length())
					&& (i == 0 || !Character.isLetterOrDigit(sql.charAt(i - 1)) && sql.charAt(i - 1) != '_')
					&& (i + keyword.length() == sql.length() || !Character.isLetterOrDigit(sql.charAt(i + keyword.length()))
							&& sql.charAt(i + keyword.length()) != '_'))
				return i;
		}
		return -1;
	} // find ()

	/** Splits the text at the separator (a character or a keyword) at parenthesis depth 0. */
	private static List split(String text, String separator) {

		List parts = new ArrayList();
		int start = 0;
		while (true) {
			int position = separator.equals(",") ? findComma(text, start) : find(text, separator, start);
			if (position < 0)
				break;
			parts.add(text.substring(start, position));
			start = position + separator.length();
		}
		parts.add(text.substring(start));
		return parts;
	} // split ()

	private static int findComma(String text, int start) {

		int depth = 0;
		for (int i = start; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '\'' || c == '"') {
				int end = text.indexOf(c, i + 1);
				i = end < 0 ? text.length() : end;
			} else if (c == '(')
				depth++;
			else if (c == ')')
				depth--;
			else if (c == ',' && depth == 0)
				return i;
		}
		return -1;
	} // findComma ()

} // Translation
