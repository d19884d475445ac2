// Stand-in (not the vendor's code): the Oracle stand-in's check of a PL/SQL unit (block structure, statement ends, tables read) in place of compiling it.
package oracle.jdbc;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Checks a unit's source as far as the stand-in can: the blocks (BEGIN, IF, LOOP, CASE and the
 * unit) closed by their END, statements ended by ';' before END, ELSIF, ELSE and EXCEPTION, the
 * unit's END name, and the tables and views its SQL reads or writes existing. Gives the errors
 * found (line, position, text), the objects referenced, and the subprograms' arguments.
 */
final class PlsqlCheck {

	private static final Set STATEMENT_STARTS = new HashSet(java.util.Arrays.asList(new String[] { ";", "BEGIN", "THEN", "ELSE",
			"LOOP", ">>", "DECLARE", "EXCEPTION" }));
	private static final Set CLAUSE_WORDS = new HashSet(java.util.Arrays.asList(new String[] { "WHERE", "GROUP", "ORDER", "HAVING",
			"CONNECT", "START", "UNION", "MINUS", "INTERSECT", "SET", "VALUES", "RETURNING", "FOR", "JOIN", "INNER", "LEFT", "RIGHT",
			"FULL", "CROSS", "ON", "SELECT", "USING", "WHEN", "INTO", "BULK", "LOOP" }));

	private final Connection connection;
	private final String type;
	private final String owner;
	private final String name;
	private final List tokens = new ArrayList();
	private final List errors = new ArrayList();
	private final List references = new ArrayList();
	private final List arguments = new ArrayList();

	/** A word (upper case), quoted name, number, string or symbol, with its line and column. */
	private static class Token {
		String text;
		String raw;
		int line;
		int column;
		boolean word;
	}

	PlsqlCheck(Connection connection, String type, String owner, String name, String text) throws SQLException {

		this.connection = connection;
		this.type = type;
		this.owner = owner;
		this.name = name;
		tokenize(text);
		// Types, type bodies and libraries get no check here, so they get no errors and no
		// references, whereas Oracle compiles them and records their errors and dependencies.
		if (type.equals("TYPE") || type.equals("TYPE BODY") || type.equals("LIBRARY"))
			return;
		int start = header();
		if (start >= 0)
			blocks(start);
		if (!type.endsWith("BODY") && !type.equals("TRIGGER"))
			arguments(start < 0 ? tokens.size() : start);
		tables();
		if (type.endsWith("BODY"))
			references.add(new String[] { owner, name, type.substring(0, type.length() - 5) });
	} // PlsqlCheck ()

	// --- Methods.

	/** The errors: Object[] { line, position, text }. */
	List getErrors() {
		return errors;
	} // getErrors ()

	/** The objects referenced: String[] { owner, name, type }. */
	List getReferences() {
		return references;
	} // getReferences ()

	/** The arguments: Object[] { object name, overload, sequence, position, argument name, in/out, type }. */
	List getArguments() {
		return arguments;
	} // getArguments ()

	private void error(Token token, String text) {

		// Only the first error is kept, so a unit never has more than one row in ALL_ERRORS in
		// this stub, whereas Oracle can list several errors for one unit.
		if (errors.isEmpty())
			errors.add(new Object[] { Integer.valueOf(token.line), Integer.valueOf(token.column), text });
	} // error ()

	private Token token(int index) {

		if (index < tokens.size())
			return (Token) tokens.get(index);
		Token end = new Token();
		Token last = tokens.isEmpty() ? null : (Token) tokens.get(tokens.size() - 1);
		end.text = "end-of-file";
		end.raw = end.text;
		end.line = last == null ? 1 : last.line;
		end.column = last == null ? 1 : last.column + last.raw.length();
		return end;
	} // token ()

	private boolean is(int index, String text) {
		return index < tokens.size() && token(index).text.equals(text);
	} // is ()

	private void tokenize(String text) {

		int line = 1;
		int lineStart = 0;
		for (int i = 0; i < text.length();) {
			char c = text.charAt(i);
			int end = i + 1;
			boolean word = false;
			if (c == '\n') {
				line++;
				lineStart = i + 1;
				i++;
				continue;
			} else if (Character.isWhitespace(c)) {
				i++;
				continue;
			} else if (text.startsWith("--", i)) {
				end = text.indexOf('\n', i);
				i = end < 0 ? text.length() : end;
				continue;
			} else if (text.startsWith("/*", i)) {
				end = text.indexOf("*/", i + 2);
				end = end < 0 ? text.length() : end + 2;
				for (int j = i; j < end; j++)
					if (text.charAt(j) == '\n') {
						line++;
						lineStart = j + 1;
					}
				i = end;
				continue;
			} else if (c == '\'' || c == '"') {
				end = text.indexOf(c, i + 1);
				while (c == '\'' && end >= 0 && end + 1 < text.length() && text.charAt(end + 1) == '\'')
					end = text.indexOf(c, end + 2);
				end = end < 0 ? text.length() : end + 1;
				word = c == '"';
			} else if (Character.isLetterOrDigit(c) || c == '_') {
				while (end < text.length() && (Character.isLetterOrDigit(text.charAt(end)) || "_$#".indexOf(text.charAt(end)) >= 0))
					end++;
				word = Character.isLetter(c);
			} else if (text.startsWith(":=", i) || text.startsWith(">>", i) || text.startsWith("<<", i) || text.startsWith("..", i)
					|| text.startsWith("||", i) || text.startsWith("=>", i))
				end = i + 2;
			Token token = new Token();
			token.raw = text.substring(i, end);
			token.text = word && c != '"' ? token.raw.toUpperCase() : token.raw;
			token.word = word;
			token.line = line;
			token.column = i - lineStart + 1;
			tokens.add(token);
			for (int j = i; j < end; j++)
				if (text.charAt(j) == '\n') {
					line++;
					lineStart = j + 1;
				}
			i = end;
		}
	} // tokenize ()

	/** Skips the unit's header; returns the index of the first token of its body (-1 if none). */
	private int header() {

		int i = 0;
		int depth = 0;
		for (; i < tokens.size(); i++) {
			String text = token(i).text;
			if (text.equals("("))
				depth++;
			else if (text.equals(")"))
				depth--;
			else if (depth == 0 && !type.equals("TRIGGER") && (text.equals("IS") || text.equals("AS")))
				return i + 1;
			else if (depth == 0 && type.equals("TRIGGER") && (text.equals("DECLARE") || text.equals("BEGIN") || text.equals("CALL")))
				return i;
		}
		error(token(i), "PLS-00103: Encountered the symbol \"end-of-file\" when expecting one of the following: "
				+ (type.equals("TRIGGER") ? "begin declare call" : "is as"));
		return -1;
	} // header ()

	/** Checks the blocks from the body's start to the end. */
	private void blocks(int start) {

		List stack = new ArrayList();
		boolean unit = type.startsWith("PACKAGE");
		if (unit)
			stack.add("UNIT");
		boolean complete = false;
		int depth = 0;
		for (int i = start; i < tokens.size() && errors.isEmpty(); i++) {
			Token token = token(i);
			String text = token.text;
			String previous = i > 0 ? token(i - 1).text : ";";
			if (complete) {
				if (!text.equals("/"))
					error(token, "PLS-00103: Encountered the symbol \"" + token.raw + "\"");
				break;
			}
			if (text.equals("("))
				depth++;
			else if (text.equals(")"))
				depth--;
			else if (text.equals("BEGIN") || (text.equals("IF") || text.equals("LOOP")) && !previous.equals("END"))
				stack.add(text);
			else if (text.equals("CASE") && !previous.equals("END"))
				stack.add(depth == 0 && STATEMENT_STARTS.contains(previous) ? "CASE" : "CASEX");
			else if ((text.equals("ELSIF") || text.equals("ELSE") || text.equals("EXCEPTION")) && !stack.isEmpty()
					&& !stack.get(stack.size() - 1).equals("CASEX") && !previous.equals(";"))
				error(token, "PLS-00103: Encountered the symbol \"" + text + "\" when expecting one of the following: ;");
			else if (text.equals("END")) {
				String next = token(i + 1).text;
				String closer = next.equals("IF") || next.equals("LOOP") || next.equals("CASE") ? next : null;
				String top = stack.isEmpty() ? null : (String) stack.get(stack.size() - 1);
				if (top == null || closer != null && !closer.equals(top) || closer == null && (top.equals("IF") || top.equals("LOOP") || top.equals("CASE"))) {
					Token at = closer != null ? token(i + 1) : token(i + 1);
					error(at, "PLS-00103: Encountered the symbol \"" + at.raw + "\" when expecting one of the following: "
							+ (top == null ? "end-of-file" : top.equals("CASEX") ? "end" : top.toLowerCase()));
					break;
				}
				if (!top.equals("CASEX") && !previous.equals(";") && !(top.equals("UNIT") && (previous.equals("IS") || previous.equals("AS")))) {
					error(token, "PLS-00103: Encountered the symbol \"END\" when expecting one of the following: ;");
					break;
				}
				stack.remove(stack.size() - 1);
				if (top.equals("CASEX"))
					continue;
				int j = closer != null ? i + 2 : i + 1;
				String label = null;
				if (j < tokens.size() && token(j).word && closer == null) {
					label = token(j).text.startsWith("\"") ? Dictionary.name(token(j).text) : token(j).text;
					j++;
				}
				if (!is(j, ";")) {
					error(token(j), "PLS-00103: Encountered the symbol \"" + token(j).raw + "\" when expecting one of the following: ;");
					break;
				}
				if (stack.isEmpty()) {
					if (label != null && !label.equals(name) && !type.equals("TRIGGER"))
						error(token(j - 1), "PLS-00113: END identifier '" + label + "' must match '" + name + "' at line 1, column 1");
					complete = true;
				}
				i = j;
			}
		}
		if (errors.isEmpty() && !complete)
			error(token(tokens.size()), "PLS-00103: Encountered the symbol \"end-of-file\" when expecting one of the following: end");
	} // blocks ()

	/** Reads the subprograms' arguments: of the unit itself, or those declared in a package. */
	private void arguments(int end) {

		Map counts = new HashMap();
		List found = new ArrayList();
		int depth = 0;
		int last = type.equals("PACKAGE") ? tokens.size() : Math.min(end, tokens.size());
		for (int i = 0; i < last; i++) {
			String text = token(i).text;
			if (text.equals("("))
				depth++;
			else if (text.equals(")"))
				depth--;
			if (depth != 0 || !(text.equals("PROCEDURE") || text.equals("FUNCTION")) || !token(i + 1).word)
				continue;
			if (!type.equals("PACKAGE") && i > 0)
				break;
			int j = i + 1;
			String routine = Dictionary.name(token(j).raw);
			if (is(j + 1, ".")) {
				j += 2;
				routine = Dictionary.name(token(j).raw);
			}
			j++;
			List routineArguments = new ArrayList();
			if (is(j, "(")) {
				List parameter = new ArrayList();
				int level = 0;
				for (j++; j < tokens.size(); j++) {
					String t = token(j).text;
					if (level == 0 && (t.equals(",") || t.equals(")"))) {
						routineArguments.add(parameter);
						parameter = new ArrayList();
						if (t.equals(")"))
							break;
						continue;
					}
					if (t.equals("("))
						level++;
					else if (t.equals(")"))
						level--;
					parameter.add(token(j));
				}
				j++;
			}
			String returns = null;
			if (text.equals("FUNCTION") && is(j, "RETURN") && j + 1 < tokens.size())
				returns = token(j + 1).raw.toUpperCase();
			found.add(new Object[] { routine, routineArguments, returns });
			counts.put(routine, Integer.valueOf(counts.containsKey(routine) ? ((Integer) counts.get(routine)).intValue() + 1 : 1));
		}
		Map overloads = new HashMap();
		for (int i = 0; i < found.size(); i++) {
			Object[] routine = (Object[]) found.get(i);
			String overload = null;
			if (((Integer) counts.get(routine[0])).intValue() > 1) {
				int number = overloads.containsKey(routine[0]) ? ((Integer) overloads.get(routine[0])).intValue() + 1 : 1;
				overloads.put(routine[0], Integer.valueOf(number));
				overload = String.valueOf(number);
			}
			int sequence = 1;
			if (routine[2] != null)
				arguments.add(new Object[] { routine[0], overload, Integer.valueOf(sequence++), Integer.valueOf(0), null, "OUT", routine[2] });
			List parameters = (List) routine[1];
			for (int p = 0; p < parameters.size(); p++) {
				List parameter = (List) parameters.get(p);
				if (parameter.isEmpty())
					continue;
				int k = 1;
				String inOut = "IN";
				if (k < parameter.size() && ((Token) parameter.get(k)).text.equals("IN"))
					k++;
				if (k < parameter.size() && ((Token) parameter.get(k)).text.equals("OUT")) {
					inOut = k == 2 ? "IN/OUT" : "OUT";
					k++;
				}
				if (k < parameter.size() && ((Token) parameter.get(k)).text.equals("NOCOPY"))
					k++;
				StringBuffer argumentType = new StringBuffer();
				for (; k < parameter.size(); k++) {
					Token t = (Token) parameter.get(k);
					if (t.text.equals("DEFAULT") || t.text.equals(":="))
						break;
					argumentType.append(t.raw.toUpperCase());
				}
				arguments.add(new Object[] { routine[0], overload, Integer.valueOf(sequence++), Integer.valueOf(p + 1),
						Dictionary.name(((Token) parameter.get(0)).raw), inOut, argumentType.toString() });
			}
		}
	} // arguments ()

	/**
	 * Checks the tables and views after FROM, INSERT INTO, UPDATE and DELETE [FROM]; notes them and
	 * the stored units named in the source as references.
	 */
	private void tables() throws SQLException {

		Set units = new HashSet();
		PreparedStatement statement = connection.prepareStatement("SELECT object_name, object_type FROM SYS.OBJ$ WHERE owner = ?"
				+ " AND object_type IN ('PROCEDURE', 'FUNCTION', 'PACKAGE')");
		Map unitTypes = new HashMap();
		try {
			statement.setString(1, owner);
			ResultSet resultSet = statement.executeQuery();
			while (resultSet.next()) {
				units.add(resultSet.getString(1));
				unitTypes.put(resultSet.getString(1), resultSet.getString(2));
			}
		} finally {
			statement.close();
		}
		Set noted = new HashSet();
		int start = type.equals("TRIGGER") ? header() : 0;
		for (int i = Math.max(start, 0); i < tokens.size(); i++) {
			Token token = token(i);
			String previous = i > 0 ? token(i - 1).text : "";
			// A stored unit is noted only when a word names a procedure, function or package of
			// the same owner, and a name that resolves to nothing raises no error in this stub,
			// unlike Oracle, which gives PLS-00201 for an identifier that is not declared.
			if (token.word && units.contains(token.text) && !token.text.equals(name) && noted.add(token.text))
				references.add(new String[] { owner, token.text, (String) unitTypes.get(token.text) });
			// Tables are taken only from the word right after FROM, INSERT INTO, UPDATE or DELETE,
			// so one after a comma or a JOIN goes unchecked here, unlike Oracle, which resolves
			// every object its SQL names.
			boolean table = previous.equals("FROM") || previous.equals("INTO") && i > 1 && token(i - 2).text.equals("INSERT")
					|| previous.equals("UPDATE") && !(i > 1 && token(i - 2).text.equals("FOR")) && !(i > 1 && token(i - 2).text.equals("OR"))
					|| previous.equals("DELETE");
			if (!table || !token.word || token.text.equals("FROM"))
				continue;
			String tableOwner = owner;
			String tableName = Dictionary.name(token.raw);
			if (is(i + 1, ".") && token(i + 2).word) {
				tableOwner = tableName;
				tableName = Dictionary.name(token(i + 2).raw);
			}
			if (tableName.equals("DUAL"))
				continue;
			String referencedType = (String) Dictionary.value(connection, "SELECT object_type FROM SYS.ALL_OBJECTS WHERE object_name = ?"
					+ " AND (owner = ? OR owner = 'PUBLIC' AND object_type = 'SYNONYM') AND object_type IN ('TABLE', 'VIEW', 'SYNONYM')"
					+ " ORDER BY owner DESC", new Object[] { tableName, tableOwner });
			// Only this ORA-00942 line is recorded, whereas Oracle also reports PL/SQL: SQL
			// Statement ignored for the statement.
			if (referencedType == null)
				error(token, "PL/SQL: ORA-00942: table or view does not exist");
			else if (noted.add(tableOwner + "." + tableName))
				references.add(new String[] { tableOwner, tableName, referencedType });
		}
	} // tables ()

} // PlsqlCheck
