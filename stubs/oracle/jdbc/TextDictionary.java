// Stand-in (not the vendor's code): the Oracle stand-in's Oracle Text dictionary (CTXSYS.CTX_* views) of the text indexes, preferences, section groups, sections and stoplists created through it.
package oracle.jdbc;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.StandInDriver;

/**
 * CREATE INDEX ... INDEXTYPE IS CTXSYS.CONTEXT makes an H2 index on the column and keeps it as a
 * text index in CTXSYS.DR$INDEX with the rows it indexed; the rows added since (CTX_PENDING) are
 * indexed by ALTER INDEX ... REBUILD (any PARAMETERS). The CTX_DDL procedures called in a PL/SQL
 * block keep preferences and their attributes, section groups and their sections, stoplists and
 * their words. Nothing fails while indexing here, so CTX_INDEX_ERRORS stays empty.
 */
public final class TextDictionary {

	private static final String NAME = "(?:\"[^\"]+\"|[\\w$#]+)";
	private static final Pattern CREATE_INDEX = Pattern.compile("(?is)\\s*CREATE\\s+INDEX\\s+(" + NAME + "(?:\\s*\\.\\s*" + NAME + ")?)\\s+ON\\s+("
			+ NAME + "(?:\\s*\\.\\s*" + NAME + ")?)\\s*\\(\\s*(" + NAME + ")\\s*\\)\\s*INDEXTYPE\\s+IS\\s+(?:CTXSYS\\s*\\.\\s*)?CONTEXT\\b.*");
	/**
	 * Anything after REBUILD, such as PARAMETERS('replace ...') or PARAMETERS('sync'), is matched
	 * and dropped. Oracle Text acts on those parameters.
	 */
	private static final Pattern REBUILD = Pattern.compile("(?is)\\s*ALTER\\s+INDEX\\s+(" + NAME + ")(?:\\s*\\.\\s*(" + NAME + "))?\\s+REBUILD\\b.*");
	private static final Pattern CTX_DDL = Pattern.compile("(?is)\\s*BEGIN\\s+((?:(?:CTXSYS\\s*\\.\\s*)?CTX_DDL\\s*\\.\\s*\\w+\\s*\\(.*?\\)\\s*;\\s*)+)END\\s*;?\\s*");
	private static final Pattern CTX_DDL_CALL = Pattern.compile("(?is)(?:CTXSYS\\s*\\.\\s*)?CTX_DDL\\s*\\.\\s*(\\w+)\\s*\\((.*?)\\)\\s*;");
	private static final String[] PROCEDURES = { "CREATE_PREFERENCE", "SET_ATTRIBUTE", "DROP_PREFERENCE", "CREATE_SECTION_GROUP",
			"ADD_ZONE_SECTION", "ADD_FIELD_SECTION", "DROP_SECTION_GROUP", "CREATE_STOPLIST", "ADD_STOPWORD", "DROP_STOPLIST" };
	private static final String[] STATEMENTS = {
			"CREATE SCHEMA IF NOT EXISTS CTXSYS",
			"CREATE TABLE IF NOT EXISTS CTXSYS.DR$INDEX(idx_owner VARCHAR, idx_name VARCHAR, idx_table_owner VARCHAR, idx_table VARCHAR,"
					+ " idx_text_name VARCHAR, idx_docid_count BIGINT, idx_status VARCHAR)",
			"CREATE TABLE IF NOT EXISTS CTXSYS.DR$INDEX_ERROR(err_index_owner VARCHAR, err_index_name VARCHAR, err_timestamp TIMESTAMP,"
					+ " err_text VARCHAR)",
			"CREATE TABLE IF NOT EXISTS CTXSYS.DR$PREFERENCE(pre_owner VARCHAR, pre_name VARCHAR, pre_object VARCHAR)",
			"CREATE TABLE IF NOT EXISTS CTXSYS.DR$PREFERENCE_VALUE(prv_owner VARCHAR, prv_preference VARCHAR, prv_attribute VARCHAR,"
					+ " prv_value VARCHAR)",
			"CREATE TABLE IF NOT EXISTS CTXSYS.DR$SECTION_GROUP(sgp_owner VARCHAR, sgp_name VARCHAR, sgp_type VARCHAR)",
			"CREATE TABLE IF NOT EXISTS CTXSYS.DR$SECTION(sec_owner VARCHAR, sec_section_group VARCHAR, sec_type VARCHAR, sec_name VARCHAR,"
					+ " sec_tag VARCHAR, sec_visible VARCHAR)",
			"CREATE TABLE IF NOT EXISTS CTXSYS.DR$STOPLIST(spl_owner VARCHAR, spl_name VARCHAR)",
			"CREATE TABLE IF NOT EXISTS CTXSYS.DR$STOPWORD(spw_owner VARCHAR, spw_stoplist VARCHAR, spw_word VARCHAR)",
			"CREATE ALIAS IF NOT EXISTS CTXSYS.ORA_CREATE_INDEX FOR \"oracle.jdbc.TextDictionary.createIndex\"",
			"CREATE ALIAS IF NOT EXISTS CTXSYS.ORA_REBUILD_INDEX FOR \"oracle.jdbc.TextDictionary.rebuildIndex\"",
			"CREATE OR REPLACE VIEW CTXSYS.CTX_INDEXES AS SELECT i.idx_owner, i.idx_name, i.idx_table_owner, i.idx_table,"
					+ " (SELECT MIN(k.column_name) FROM INFORMATION_SCHEMA.INDEXES k WHERE k.table_schema = i.idx_table_owner"
					+ " AND k.table_name = i.idx_table AND k.primary_key) AS idx_key_name, i.idx_text_name, i.idx_docid_count, i.idx_status"
					+ " FROM CTXSYS.DR$INDEX i WHERE EXISTS (SELECT 1 FROM INFORMATION_SCHEMA.INDEXES x WHERE x.table_schema = i.idx_owner"
					+ " AND x.index_name = i.idx_name)",
			"CREATE OR REPLACE VIEW CTXSYS.CTX_PENDING AS SELECT i.idx_owner AS pnd_index_owner, i.idx_name AS pnd_index_name"
					+ " FROM CTXSYS.CTX_INDEXES i JOIN INFORMATION_SCHEMA.TABLES t ON t.table_schema = i.idx_table_owner"
					+ " AND t.table_name = i.idx_table JOIN SYSTEM_RANGE(1, 2147483647) r ON r.x <= t.row_count_estimate - i.idx_docid_count",
			"CREATE OR REPLACE VIEW CTXSYS.CTX_INDEX_ERRORS AS SELECT err_index_owner, err_index_name, err_timestamp, err_text"
					+ " FROM CTXSYS.DR$INDEX_ERROR",
			"CREATE OR REPLACE VIEW CTXSYS.CTX_PREFERENCES AS SELECT pre_owner, pre_name, SUBSTRING(pre_object, LOCATE('_', pre_object, -1) + 1)"
					+ " AS pre_class, pre_object FROM CTXSYS.DR$PREFERENCE",
			"CREATE OR REPLACE VIEW CTXSYS.CTX_PREFERENCE_VALUES AS SELECT * FROM CTXSYS.DR$PREFERENCE_VALUE",
			"CREATE OR REPLACE VIEW CTXSYS.CTX_SECTION_GROUPS AS SELECT * FROM CTXSYS.DR$SECTION_GROUP",
			"CREATE OR REPLACE VIEW CTXSYS.CTX_SECTIONS AS SELECT * FROM CTXSYS.DR$SECTION",
			"CREATE OR REPLACE VIEW CTXSYS.CTX_STOPLISTS AS SELECT l.spl_owner, l.spl_name, (SELECT COUNT(*) FROM CTXSYS.DR$STOPWORD w"
					+ " WHERE w.spw_owner = l.spl_owner AND w.spw_stoplist = l.spl_name) AS spl_count FROM CTXSYS.DR$STOPLIST l",
			"GRANT SELECT ON SCHEMA CTXSYS TO PUBLIC" };

	private TextDictionary() {
	}

	// --- Methods.

	/** Creates the storage, views and functions (CTX_DDL's procedures as CTXSYS.CTX_DDL_name). */
	static void create(Connection connection) throws SQLException {

		StandInDriver.execute(connection, STATEMENTS);
		String[] tables = { "INDEX", "PREFERENCE", "PREFERENCE_VALUE", "SECTION_GROUP", "SECTION", "STOPLIST", "STOPWORD" };
		for (int i = 0; i < tables.length; i++)
			StandInDriver.execute(connection, new String[] { "GRANT SELECT, INSERT, UPDATE, DELETE ON CTXSYS.DR$" + tables[i] + " TO PUBLIC" });
		for (int i = 0; i < PROCEDURES.length; i++) {
			String[] words = PROCEDURES[i].toLowerCase().split("_");
			String method = words[0];
			for (int j = 1; j < words.length; j++)
				method += Character.toUpperCase(words[j].charAt(0)) + words[j].substring(1);
			StandInDriver.execute(connection, new String[] { "CREATE ALIAS IF NOT EXISTS CTXSYS.CTX_DDL_" + PROCEDURES[i]
					+ " FOR \"oracle.jdbc.TextDictionary." + method + "\"" });
		}
	} // create ()

	/** Text index statements and CTX_DDL blocks as calls of the stand-in's functions; other SQL as it is. */
	static String translate(String sql) {

		Matcher matcher;
		if ((matcher = CREATE_INDEX.matcher(sql)).matches())
			return "CALL CTXSYS.ORA_CREATE_INDEX(" + ToolsDictionary.literal(matcher.group(1)) + ", " + ToolsDictionary.literal(matcher.group(2))
					+ ", " + ToolsDictionary.literal(matcher.group(3)) + ")";
		if ((matcher = REBUILD.matcher(sql)).matches())
			return "CALL CTXSYS.ORA_REBUILD_INDEX(" + ToolsDictionary.literal(matcher.group(2) == null ? null : matcher.group(1)) + ", "
					+ ToolsDictionary.literal(matcher.group(2) == null ? matcher.group(1) : matcher.group(2)) + ")";
		if ((matcher = CTX_DDL.matcher(sql)).matches()) {
			StringBuffer calls = new StringBuffer();
			Matcher call = CTX_DDL_CALL.matcher(matcher.group(1));
			while (call.find())
				calls.append(calls.length() == 0 ? "" : "; ").append("CALL CTXSYS.CTX_DDL_").append(call.group(1).toUpperCase()).append("(")
						.append(call.group(2)).append(")");
			return calls.toString();
		}
		return sql;
	} // translate ()

	/** The owner and name of a possibly qualified name, the owner defaulting to the session's schema. */
	private static String[] split(Connection connection, String qualified) throws SQLException {

		Matcher matcher = Pattern.compile("(" + NAME + ")(?:\\s*\\.\\s*(" + NAME + "))?").matcher(qualified.trim());
		matcher.matches();
		return matcher.group(2) == null ? new String[] { ToolsDictionary.schema(connection), Dictionary.name(matcher.group(1)) }
				: new String[] { Dictionary.name(matcher.group(1)), Dictionary.name(matcher.group(2)) };
	} // split ()

	/** CREATE INDEX ... INDEXTYPE IS CTXSYS.CONTEXT: the index, with all rows of the table indexed. */
	public static void createIndex(Connection connection, String index, String table, String column) throws SQLException {

		String[] tableName = split(connection, table);
		String[] indexName = split(connection, index);
		// The text index is only a plain H2 index on the column. Oracle Text builds a token index
		// from the column's documents, so no text is tokenized here, and preferences, section
		// groups and stoplists never affect it.
		StandInDriver.execute(connection, new String[] { "CREATE INDEX " + Dictionary.quote(tableName[0]) + "." + Dictionary.quote(indexName[1])
				+ " ON " + Dictionary.quote(tableName[0]) + "." + Dictionary.quote(tableName[1]) + "(" + column + ")" });
		Dictionary.update(connection, "INSERT INTO CTXSYS.DR$INDEX VALUES (?, ?, ?, ?, ?, 0, 'INDEXED')",
				new Object[] { tableName[0], indexName[1], tableName[0], tableName[1], Dictionary.name(column) });
		rebuildIndex(connection, tableName[0], indexName[1]);
	} // createIndex ()

	/** ALTER INDEX ... REBUILD: a text index then holds all rows of its table. */
	public static void rebuildIndex(Connection connection, String owner, String index) throws SQLException {

		owner = owner == null ? ToolsDictionary.schema(connection) : Dictionary.name(owner);
		index = Dictionary.name(index);
		if (Dictionary.value(connection, "SELECT 1 FROM INFORMATION_SCHEMA.INDEXES WHERE table_schema = ? AND index_name = ?",
				new Object[] { owner, index }) == null)
			throw new SQLException("ORA-01418: specified index does not exist", "42S12", 1418);
		// Rebuilding only sets the indexed-row count to the table's current row estimate, so
		// CTX_PENDING empties. Oracle Text re-indexes the documents instead.
		Dictionary.update(connection, "UPDATE CTXSYS.DR$INDEX i SET idx_docid_count = (SELECT row_count_estimate FROM INFORMATION_SCHEMA.TABLES t"
				+ " WHERE t.table_schema = i.idx_table_owner AND t.table_name = i.idx_table) WHERE idx_owner = ? AND idx_name = ?",
				new Object[] { owner, index });
	} // rebuildIndex ()

	public static void createPreference(Connection connection, String name, String object) throws SQLException {
		// Nothing checks for an existing preference of the same name, so a second call adds a
		// duplicate row. Oracle Text's CTX_DDL.CREATE_PREFERENCE raises an error instead.
		Dictionary.update(connection, "INSERT INTO CTXSYS.DR$PREFERENCE VALUES (USER(), ?, ?)", new Object[] { name.toUpperCase(), object.toUpperCase() });
	} // createPreference ()

	public static void setAttribute(Connection connection, String preference, String attribute, String value) throws SQLException {

		Object[] key = new Object[] { preference.toUpperCase(), attribute.toUpperCase() };
		Dictionary.update(connection, "DELETE FROM CTXSYS.DR$PREFERENCE_VALUE WHERE prv_owner = USER() AND prv_preference = ? AND prv_attribute = ?", key);
		Dictionary.update(connection, "INSERT INTO CTXSYS.DR$PREFERENCE_VALUE VALUES (USER(), ?, ?, ?)", new Object[] { key[0], key[1], value });
	} // setAttribute ()

	public static void dropPreference(Connection connection, String name) throws SQLException {

		// A name that does not exist deletes nothing and the call succeeds. Oracle Text's
		// CTX_DDL.DROP_PREFERENCE raises an error for it.
		Dictionary.update(connection, "DELETE FROM CTXSYS.DR$PREFERENCE_VALUE WHERE prv_owner = USER() AND prv_preference = ?", new Object[] { name.toUpperCase() });
		Dictionary.update(connection, "DELETE FROM CTXSYS.DR$PREFERENCE WHERE pre_owner = USER() AND pre_name = ?", new Object[] { name.toUpperCase() });
	} // dropPreference ()

	public static void createSectionGroup(Connection connection, String name, String type) throws SQLException {
		Dictionary.update(connection, "INSERT INTO CTXSYS.DR$SECTION_GROUP VALUES (USER(), ?, ?)", new Object[] { name.toUpperCase(), type.toUpperCase() });
	} // createSectionGroup ()

	public static void addZoneSection(Connection connection, String group, String name, String tag) throws SQLException {
		addSection(connection, group, "ZONE", name, tag, "N");
	} // addZoneSection ()

	public static void addFieldSection(Connection connection, String group, String name, String tag) throws SQLException {
		addSection(connection, group, "FIELD", name, tag, "N");
	} // addFieldSection ()

	public static void addFieldSection(Connection connection, String group, String name, String tag, boolean visible) throws SQLException {
		addSection(connection, group, "FIELD", name, tag, visible ? "Y" : "N");
	} // addFieldSection ()

	private static void addSection(Connection connection, String group, String type, String name, String tag, String visible) throws SQLException {
		Dictionary.update(connection, "INSERT INTO CTXSYS.DR$SECTION VALUES (USER(), ?, ?, ?, ?, ?)",
				new Object[] { group.toUpperCase(), type, name.toUpperCase(), tag, visible });
	} // addSection ()

	public static void dropSectionGroup(Connection connection, String name) throws SQLException {

		Dictionary.update(connection, "DELETE FROM CTXSYS.DR$SECTION WHERE sec_owner = USER() AND sec_section_group = ?", new Object[] { name.toUpperCase() });
		Dictionary.update(connection, "DELETE FROM CTXSYS.DR$SECTION_GROUP WHERE sgp_owner = USER() AND sgp_name = ?", new Object[] { name.toUpperCase() });
	} // dropSectionGroup ()

	public static void createStoplist(Connection connection, String name) throws SQLException {
		Dictionary.update(connection, "INSERT INTO CTXSYS.DR$STOPLIST VALUES (USER(), ?)", new Object[] { name.toUpperCase() });
	} // createStoplist ()

	/**
	 * The stoplist type is ignored, and every stoplist is kept the same way. Oracle Text's
	 * CTX_DDL.CREATE_STOPLIST distinguishes BASIC_STOPLIST from MULTI_STOPLIST.
	 */
	public static void createStoplist(Connection connection, String name, String type) throws SQLException {
		createStoplist(connection, name);
	} // createStoplist ()

	public static void addStopword(Connection connection, String stoplist, String word) throws SQLException {
		Dictionary.update(connection, "INSERT INTO CTXSYS.DR$STOPWORD VALUES (USER(), ?, ?)", new Object[] { stoplist.toUpperCase(), word });
	} // addStopword ()

	public static void dropStoplist(Connection connection, String name) throws SQLException {

		Dictionary.update(connection, "DELETE FROM CTXSYS.DR$STOPWORD WHERE spw_owner = USER() AND spw_stoplist = ?", new Object[] { name.toUpperCase() });
		Dictionary.update(connection, "DELETE FROM CTXSYS.DR$STOPLIST WHERE spl_owner = USER() AND spl_name = ?", new Object[] { name.toUpperCase() });
	} // dropStoplist ()

} // TextDictionary
