// Stand-in (not the vendor's code): the Oracle stand-in's V_$PARAMETER, the H2 database's settings.
package oracle.jdbc;

import java.sql.Connection;
import java.sql.SQLException;

import standin.StandInDriver;

/** SYS.V_$PARAMETER over H2's INFORMATION_SCHEMA.SETTINGS (type 1 boolean, 3 integer, 2 string). */
public final class ParameterDictionary {

	private static final String[] STATEMENTS = {
			"CREATE OR REPLACE VIEW SYS.V_$PARAMETER AS SELECT ROWNUM() AS num, name, CASE WHEN UPPER(value) IN ('TRUE', 'FALSE') THEN 1"
					+ " WHEN REGEXP_LIKE(value, '^-?[0-9]+$') THEN 3 ELSE 2 END AS type,"
					+ " CASE WHEN UPPER(value) IN ('TRUE', 'FALSE') THEN UPPER(value) ELSE value END AS value, 'FALSE' AS isdefault,"
					+ " 'FALSE' AS isses_modifiable, 'FALSE' AS issys_modifiable, 'FALSE' AS ismodified, 'FALSE' AS isadjusted,"
					+ " name AS description FROM INFORMATION_SCHEMA.SETTINGS" };

	private ParameterDictionary() {
	}

	// --- Methods.

	/** Creates the view. */
	public static void create(Connection connection) throws SQLException {
		StandInDriver.execute(connection, STATEMENTS);
	} // create ()

} // ParameterDictionary
