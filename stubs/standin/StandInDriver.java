// Stand-in (not the vendor's code): the shared base of the JDBC drivers in stubs/ that stand in for
// database servers which can't be had here. Each hands every call on to a served embedded database
// (H2 unless a subclass names another), reports its product's name and translates what the target
// can't parse.
package standin;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Driver;
import java.sql.DriverPropertyInfo;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * A JDBC driver that opens a connection of the target database for each URL it accepts and hands
 * every call on to it. The returned connection, its statements and its meta data are proxies:
 * the SQL passed to them goes through {@link #translate(String)}, and the meta data reports
 * {@link #getProductName()}. On each connect {@link #createCatalog(Connection)} may create the
 * vendor catalog objects (as views over the target's own catalog).
 */
public abstract class StandInDriver implements Driver {

	/** The system property naming the folder of the stand-ins' databases (in-memory when unset). */
	public static final String FOLDER_PROPERTY = "prirodor.stubs.folder";

	private final String _prefix;

	/** Creates a driver for the URLs that start with the prefix. */
	protected StandInDriver(String prefix) {
		_prefix = prefix;
	}

	// --- What each stand-in gives.

	/** The product name its meta data reports. */
	protected abstract String getProductName();

	/** The target database's URL for the accepted URL and its properties. */
	protected abstract String getTargetUrl(String url, Properties info) throws SQLException;

	/** The class name of the target's driver. */
	protected String getTargetDriver() {
		return "org.h2.Driver";
	}

	/** Creates the vendor catalog objects in a new connection of the target. */
	protected void createCatalog(Connection connection) throws SQLException {
	}

	/** The connection properties handed on to the target; by default those given. */
	protected Properties getTargetInfo(Properties info) {
		return info;
	}

	/** Translates SQL that the target can't parse; by default the SQL as it is. */
	protected String translate(String sql) {
		return sql;
	}

	/** The product name the meta data of a target connection reports; by default {@link #getProductName()}. */
	protected String getProductName(DatabaseMetaData metaData) throws SQLException {
		return getProductName();
	}

	/** The arguments of the target's meta data method; by default the arguments as they are. */
	protected Object[] getMetaDataArguments(String method, Object[] args) {
		return args;
	}

	/**
	 * Translates SQL passed to the target connection (or a statement of it); by default as
	 * {@link #translate(String)}. A stand-in that keeps state per connection overrides this one.
	 */
	protected String translate(Connection target, String sql) throws SQLException {
		return translate(sql);
	}

	/** The major version its meta data reports; by default the target's. */
	protected int getMajorVersion(DatabaseMetaData metaData) throws SQLException {
		return metaData.getDatabaseMajorVersion();
	}

	/** The SQL keywords its meta data reports; by default the target's. */
	protected String getSQLKeywords(DatabaseMetaData metaData) throws SQLException {
		return metaData.getSQLKeywords();
	}

	/**
	 * Returns an H2 URL for the database name: a file database in the folder that the system
	 * property {@link #FOLDER_PROPERTY} names, or an in-memory one (kept while the JVM runs, see
	 * {@link #connect(String, Properties)}); the settings (e.g. ";MODE=Oracle") follow.
	 */
	protected static String h2Url(String database, String settings) {

		String name = database.replaceAll("[^A-Za-z0-9_]", "_");
		String folder = System.getProperty(FOLDER_PROPERTY);
		String url = folder == null || folder.length() == 0 ? "jdbc:h2:mem:" + name
				: "jdbc:h2:" + new File(folder, name).getAbsolutePath();
		return url + settings;
	}

	/** Whether the user of the H2 connection is an admin, who alone may change the catalog and settings. */
	protected static boolean isAdmin(Connection connection) throws SQLException {

		Statement statement = connection.createStatement();
		try {
			ResultSet admin = statement.executeQuery("SELECT ADMIN FROM INFORMATION_SCHEMA.USERS WHERE NAME = USER()");
			return admin.next() && Boolean.parseBoolean(admin.getString(1));
		} finally {
			statement.close();
		}
	}

	/** Runs the statements in order (e.g. those that create a stand-in's catalog). */
	public static void execute(Connection connection, String[] statements) throws SQLException {

		Statement statement = connection.createStatement();
		try {
			for (int i = 0; i < statements.length; i++) {
				try {
					statement.execute(statements[i]);
				} catch (SQLException e) {
					throw new SQLException(e.getMessage() + " in the stand-in's statement " + statements[i], e.getSQLState(), e);
				}
			}
		} finally {
			statement.close();
		}
	}

	// --- Driver.

	public boolean acceptsURL(String url) {
		return url != null && url.toLowerCase().startsWith(_prefix.toLowerCase());
	}

	public Connection connect(String url, Properties info) throws SQLException {

		if (!acceptsURL(url))
			return null;
		Driver target;
		try {
			target = (Driver) Class.forName(getTargetDriver(), true, getClass().getClassLoader()).newInstance();
		} catch (Exception e) {
			throw new SQLException("Target driver " + getTargetDriver() + " not found: " + e);
		}
		String targetUrl = getTargetUrl(url, info);
		Connection connection = target.connect(targetUrl, getTargetInfo(info));
		if (targetUrl.startsWith("jdbc:h2:mem:") && isAdmin(connection)) // (the first user, its creator, is one)
			execute(connection, new String[] { "SET DB_CLOSE_DELAY -1" }); // keeps it while the JVM runs
		createCatalog(connection);
		return (Connection) wrap(connection, Connection.class, null);
	}

	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
		return new DriverPropertyInfo[0];
	}

	public int getMajorVersion() {
		return 1;
	}

	public int getMinorVersion() {
		return 0;
	}

	public boolean jdbcCompliant() {
		return false;
	}

	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}

	// --- Proxies.

	/**
	 * Wraps the target object in a proxy of the interface: String arguments of the statement
	 * methods are translated, the meta data reports the product, and objects of the JDBC
	 * interfaces returned are wrapped the same way.
	 */
	private Object wrap(final Object target, final Class type, final Object connection) {

		return Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { type }, new InvocationHandler() {
			public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
				String name = method.getName();
				if (type == DatabaseMetaData.class && name.equals("getDatabaseProductName"))
					return getProductName((DatabaseMetaData) target);
				if (type == DatabaseMetaData.class && name.equals("getDatabaseMajorVersion"))
					return Integer.valueOf(getMajorVersion((DatabaseMetaData) target));
				if (type == DatabaseMetaData.class)
					args = getMetaDataArguments(name, args);
				if (type == DatabaseMetaData.class && name.equals("getSQLKeywords"))
					return getSQLKeywords((DatabaseMetaData) target);
				if (name.equals("getConnection") && connection != null)
					return connection;
				if (args != null && args.length > 0 && args[0] instanceof String && (name.startsWith("prepare")
						|| name.startsWith("execute") || name.equals("addBatch") || name.equals("nativeSQL")))
					args[0] = translate(target instanceof Statement ? ((Statement) target).getConnection()
							: (Connection) target, (String) args[0]);
				Object result;
				try {
					result = method.invoke(target, args);
				} catch (InvocationTargetException e) {
					throw e.getCause();
				}
				Class returned = method.getReturnType();
				if (result != null && returned.isInterface() && returned.getName().startsWith("java.sql.")
						&& (Statement.class.isAssignableFrom(returned) || returned == DatabaseMetaData.class))
					return wrap(result, returned, connection == null ? proxy : connection);
				return result;
			}
		});
	}

}
