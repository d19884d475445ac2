// Stand-in (not the vendor's code): the Ingres JDBC driver, handing every call on to embedded H2.
package com.ingres.jdbc;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;
import java.util.regex.Matcher;

import standin.StandInDriver;

/**
 * Takes "jdbc:ingres://host:port/database[;...]" (host and port are ignored), reports "INGRES" and
 * keeps the catalog view $ingres.iisequences over H2's sequences.
 */
public class IngresDriver extends StandInDriver {

	public IngresDriver() {
		super("jdbc:ingres:");
	}

	// --- Methods.

	protected String getProductName() {
		return "INGRES";
	} // getProductName ()

	protected String getTargetUrl(String url, Properties info) {
		return h2Url(url.replaceFirst("^.*/", "").replaceFirst("[;:].*$", ""), "");
	} // getTargetUrl ()

	/** H2 can't parse $ as the start of a name: the owner $ingres becomes a quoted schema name. */
	protected String translate(String sql) {
		return sql.replaceAll("(?i)\\$ingres\\.", Matcher.quoteReplacement("\"$ingres\"."));
	} // translate ()

	protected void createCatalog(Connection connection) throws SQLException {

		if (!isAdmin(connection)) // an admin (the database's first user) made the catalog
			return;
		execute(connection, new String[] { "CREATE SCHEMA IF NOT EXISTS \"$ingres\"",
				"CREATE VIEW IF NOT EXISTS \"$ingres\".IISEQUENCES AS SELECT"
						+ " SEQUENCE_SCHEMA SEQ_OWNER, SEQUENCE_NAME SEQ_NAME, CURRENT_VALUE + INCREMENT NEXT_VALUE,"
						+ " INCREMENT INCREMENT_VALUE, MIN_VALUE, MAX_VALUE, CACHE CACHE_SIZE,"
						+ " CASE WHEN CACHE > 1 THEN 'Y' ELSE 'N' END CACHE_FLAG,"
						+ " CASE WHEN IS_CYCLE THEN 'Y' ELSE 'N' END CYCLE_FLAG, 'N' ORDER_FLAG"
						+ " FROM INFORMATION_SCHEMA.SEQUENCES WHERE NOT IS_GENERATED" });
	} // createCatalog ()

} // class IngresDriver
