// Stand-in (not the vendor's code): a JDBC driver under the Oracle driver's class name that hands every call on to embedded H2 in Oracle mode, with the data dictionary the Oracle provider reads.
package oracle.jdbc;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.StandInDriver;

/**
 * Takes the URLs of the Oracle connector (jdbc:oracle:thin|oci:@ host:port:sid,
 * //host:port/service, a connect descriptor (DESCRIPTION=...)), opens the H2 database named by
 * the SID or service name (host and port are not used: the database is embedded) and reports an
 * Oracle product. A user is a schema: each connection works in its user's schema. The data
 * dictionary is made by the parts that {@link #createCatalog(Connection)} calls.
 */
public class OracleDriver extends StandInDriver {

	/** The major version reported. */
	public static final int MAJOR_VERSION = 10;

	private static final Pattern DESCRIPTOR_NAME = Pattern.compile("(?i)\\((?:SERVICE_NAME|SID)\\s*=\\s*([^)\\s]+)\\s*\\)");
	private static final Pattern EASY_CONNECT = Pattern.compile("(?:([^:/]*)(?::(\\d+))?)?(?:[:/]([^:/]+))?");

	/** The target URLs whose dictionary was made in this JVM. */
	private static final Set _catalogs = new HashSet();

	/** The H2 class loaders that were shown the stand-in's function classes. */
	private static final Set _h2Loaders = new HashSet();

	public OracleDriver() {
		super("jdbc:oracle:");
	} // OracleDriver ()

	// --- Methods.

	protected String getProductName() {
		return "Oracle";
	} // getProductName ()

	protected int getMajorVersion(DatabaseMetaData metaData) {
		return MAJOR_VERSION;
	} // getMajorVersion ()

	protected String getSQLKeywords(DatabaseMetaData metaData) {
		return Translation.SQL_KEYWORDS;
	} // getSQLKeywords ()

	/** The database name of the URL: the SID or service name. */
	static String getDatabaseName(String url) throws SQLException {

		int at = url.indexOf('@');
		String address = at < 0 ? "" : url.substring(at + 1).trim();
		if (address.startsWith("(")) {
			Matcher matcher = DESCRIPTOR_NAME.matcher(address);
			if (matcher.find())
				return matcher.group(1).toUpperCase();
		} else {
			if (address.startsWith("//"))
				address = address.substring(2);
			Matcher matcher = EASY_CONNECT.matcher(address);
			if (matcher.matches() && matcher.group(3) != null)
				return matcher.group(3).toUpperCase();
		}
		throw new SQLException("ORA-12514: no service name or SID in " + url, "08001", 12514);
	} // getDatabaseName ()

	protected String getTargetUrl(String url, Properties info) throws SQLException {
		return h2Url(getDatabaseName(url), ";MODE=Oracle");
	} // getTargetUrl ()

	/**
	 * Makes the dictionary (once a database in this JVM), then sets the connection to its user's
	 * schema, refusing a locked account.
	 */
	protected void createCatalog(Connection connection) throws SQLException {

		String url = connection.getMetaData().getURL();
		synchronized (_catalogs) {
			showFunctionClasses(connection.getClass().getClassLoader());
			if (!_catalogs.contains(url) && isAdmin(connection)) { // (an admin, the first user, made it for the others)
				Statement statement = connection.createStatement();
				try {
					statement.execute("CREATE SCHEMA IF NOT EXISTS SYS");
				} finally {
					statement.close();
				}
				// the parts of the data dictionary
				SourceDictionary.create(connection);
				ObjectDictionary.create(connection);
				SecurityDictionary.create(connection);
				StorageDictionary.create(connection);
				ParameterDictionary.create(connection);
				ToolsDictionary.create(connection);
				_catalogs.add(url);
			}
		}
		String user = connection.getMetaData().getUserName();
		PreparedStatement status = connection.prepareStatement("SELECT account_status FROM SYS.USER$INFO WHERE username = ?");
		try {
			status.setString(1, user);
			ResultSet resultSet = status.executeQuery();
			if (resultSet.next() && resultSet.getString(1).startsWith("LOCKED")) {
				connection.close();
				throw new SQLException("ORA-28000: the account is locked", "99999", 28000);
			}
		} finally {
			status.close();
		}
		SecurityDictionary.enterUser(connection, user, null);
		Statement statement = connection.createStatement();
		try {
			statement.execute("SET SCHEMA " + Dictionary.quote(user));
			statement.execute("SET SCHEMA_SEARCH_PATH " + Dictionary.quote(user) + ", SYS, PUBLIC");
		} finally {
			statement.close();
		}
	} // createCatalog ()

	/**
	 * Lets H2 load the stand-in's function classes (SYS.ORA_DDL) also where H2 came from another
	 * class loader than the stand-in (e.g. from the test class path).
	 */
	private static void showFunctionClasses(ClassLoader h2Loader) throws SQLException {

		if (h2Loader == OracleDriver.class.getClassLoader() || !_h2Loaders.add(h2Loader))
			return;
		try {
			Class factoryType = Class.forName("org.h2.util.Utils$ClassFactory", true, h2Loader);
			Object factory = Proxy.newProxyInstance(factoryType.getClassLoader(), new Class[] { factoryType }, new InvocationHandler() {
				public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
					if (method.getName().equals("match"))
						return Boolean.valueOf(((String) args[0]).startsWith("oracle.jdbc."));
					if (method.getName().equals("loadClass"))
						return Class.forName((String) args[0], true, OracleDriver.class.getClassLoader());
					return method.getName().equals("hashCode") ? Integer.valueOf(System.identityHashCode(proxy)) : Boolean.valueOf(proxy == args[0]);
				}
			});
			Class.forName("org.h2.util.JdbcUtils", true, h2Loader).getMethod("addClassFactory", new Class[] { factoryType })
					.invoke(null, new Object[] { factory });
		} catch (Exception e) {
			throw new SQLException("H2 can't be shown the stand-in's functions: " + e);
		}
	} // showFunctionClasses ()

	protected String translate(String sql) {
		return Translation.translate(ToolsDictionary.translate(sql));
	} // translate ()

} // OracleDriver
