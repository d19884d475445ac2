// Stand-in (not the vendor's code): helpers of the Oracle stand-in's data dictionary parts.
package oracle.jdbc;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/** Small queries and name helpers of the dictionary parts. */
public final class Dictionary {

	private Dictionary() {
	}

	// --- Methods.

	/** Runs the statement with the parameters; returns the update count. */
	public static int update(Connection connection, String sql, Object[] parameters) throws SQLException {

		PreparedStatement statement = connection.prepareStatement(sql);
		try {
			for (int i = 0; i < parameters.length; i++)
				statement.setObject(i + 1, parameters[i]);
			return statement.executeUpdate();
		} finally {
			statement.close();
		}
	} // update ()

	/** The first column of the first row of the query with the parameters, or null. */
	public static Object value(Connection connection, String sql, Object[] parameters) throws SQLException {

		PreparedStatement statement = connection.prepareStatement(sql);
		try {
			for (int i = 0; i < parameters.length; i++)
				statement.setObject(i + 1, parameters[i]);
			ResultSet resultSet = statement.executeQuery();
			return resultSet.next() ? resultSet.getObject(1) : null;
		} finally {
			statement.close();
		}
	} // value ()

	/** The name as a quoted identifier. */
	public static String quote(String name) {
		return "\"" + name.replace("\"", "\"\"") + "\"";
	} // quote ()

	/** An identifier as Oracle keeps it: unquoted ones in upper case, quoted ones as they are. */
	public static String name(String identifier) {

		identifier = identifier.trim();
		if (identifier.startsWith("\"") && identifier.endsWith("\"") && identifier.length() > 1)
			return identifier.substring(1, identifier.length() - 1).replace("\"\"", "\"");
		return identifier.toUpperCase();
	} // name ()

} // Dictionary
