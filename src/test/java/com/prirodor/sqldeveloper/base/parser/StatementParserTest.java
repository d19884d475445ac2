/*
 * Checks the statement parser by writing each case as text with a '|' at the caret: parse removes
 * the marker, passes the rest and the caret offset to parseStatement, and the tests read back
 * either the caret's location constant or each named table with its alias.
 */
package com.prirodor.sqldeveloper.base.parser;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * The parser behind the editor's completion: where the caret is in the statement around it, and
 * which tables that statement names under which aliases.
 */
class StatementParserTest {

	@Test
	void caretLocationFollowsTheClauseBeforeIt() {
		// The texts and locations arrays are paired by index, and the loop runs over texts, so
		// each new case must be added to both.
		String[] texts = { "SELECT | FROM EMP", "SELECT * FROM EMP -- WHERE\n|", "SELECT * FROM EMP e JOIN |",
				"SELECT * FROM EMP WHERE ID IN (SELECT ID FROM DEPT) AND |", "DELETE FROM |", "INSERT INTO |",
				"UPDATE EMP SET|", "SELECT 1 FROM A UNION |" };
		int[] locations = { StatementParser.LOCATION_SELECT_LIST, StatementParser.LOCATION_TABLE_LIST,
				StatementParser.LOCATION_TABLE_LIST, StatementParser.LOCATION_EXPRESSION,
				StatementParser.LOCATION_TARGET_TABLE, StatementParser.LOCATION_TARGET_TABLE,
				StatementParser.LOCATION_TARGET_TABLE, StatementParser.LOCATION_UNKNOWN };
		for (int i = 0; i < texts.length; i++)
			assertEquals(locations[i], parse(texts[i]).getStatementLocation(), texts[i]);
	}

	@Test
	void tablesAndAliasesComeFromTheCaretsStatementOnly() {
		// The caret is in the first statement, so OTHER after the semicolon is left out, while
		// BONUS from the subquery counts; the quoted name loses its quotes, and a table without an
		// alias maps to its own name.
		assertEquals("{PUBLIC.EMP=e, My Dept=d, BONUS=BONUS}",
				tables("SELECT e.|NAME FROM PUBLIC.EMP e JOIN \"My Dept\" AS d ON e.DEPT_ID = d.ID"
						+ " WHERE e.ID IN (SELECT ID FROM BONUS) ORDER BY 1; SELECT * FROM OTHER"));
		// Here only the UPDATE after the semicolon counts, and the 'FROM X' inside the string
		// literal must not add a table X.
		assertEquals("{EMP=EMP, DEPT=d, LOC=LOC}",
				tables("SELECT 1 FROM X; UPDATE EMP SET NAME = 'FROM X' WHERE DEPT_ID IN (SELECT ID FROM DEPT d, LOC)|"));
	}

	/** Parses the text with the caret at the '|'. */
	private static StatementParser parse(String text) {
		StatementParser parser = new StatementParser();
		// The index of '|' is also the caret offset in the stripped text, because the marker is
		// cut out at that spot; "DELETE FROM |" gives 12, the end of "DELETE FROM ".
		int caret = text.indexOf('|');
		parser.parseStatement(text.substring(0, caret) + text.substring(caret + 1), caret);
		return parser;
	}

	private static String tables(String text) {
		StatementParser parser = parse(text);
		// LinkedHashMap keeps the order that getTables returns, so the expected strings check that
		// order as well as the aliases.
		Map aliases = new LinkedHashMap();
		for (Iterator it = parser.getTables().iterator(); it.hasNext();) {
			String table = (String) it.next();
			aliases.put(table, parser.getAliasByTable(table));
		}
		return aliases.toString();
	}

}
