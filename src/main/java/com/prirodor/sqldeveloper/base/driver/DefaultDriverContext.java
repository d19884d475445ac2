package com.prirodor.sqldeveloper.base.driver;

import com.prirodor.sqldeveloper.base.DriverContext;

import java.io.File;
import java.io.FileFilter;
import java.lang.reflect.InvocationTargetException;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * The program's {@link DriverContext}: every *.jar in the drivers folder is a {@link DriverArchive};
 * driver classes load through one {@link DriverClassLoader} over them, and connections are opened
 * by calling the driver directly (java.sql.DriverManager does not see drivers of other loaders).
 */

public class DefaultDriverContext implements DriverContext {

	// --- Members.

	private final DriverClassLoader _driverClassLoader;
	private final Map _drivers;

	// --- Constructors.

	/** Reads the driver archives of the folder (a missing folder has none). */
	public DefaultDriverContext(File driversFolder) {

		File[] files = driversFolder.listFiles(new FileFilter() {
			public boolean accept(File file) {
				return file.isFile() && file.getName().toLowerCase().endsWith(".jar");
			}
		});
		if (files == null) {
			files = new File[0];
		}
		Arrays.sort(files);

		DriverArchive[] archives = new DriverArchive[files.length];
		for (int i = 0; i < files.length; i++) {
			archives[i] = new DriverArchive(files[i]);
		}
		_driverClassLoader = new DriverClassLoader(archives, DefaultDriverContext.class.getClassLoader());
		_drivers = new HashMap();

	} // DefaultDriverContext ()

	// --- DriverContext implementation.

	public boolean isDriverAvailable(String driverClassName) {

		if (driverClassName == null) {
			return false;
		}
		try {
			return Driver.class.isAssignableFrom(Class.forName(driverClassName, false, _driverClassLoader));
		} catch (ClassNotFoundException e) {
			return false;
		} catch (LinkageError e) {
			return false;
		}

	} // isDriverAvailable ()

	/**
	 * Returns the (one) instance of the driver class.
	 *
	 * @throws ClassCastException if the class is no java.sql.Driver
	 */
	public synchronized Driver getDriver(String driverClassName) throws DriverClassNotFoundException {

		Driver driver = (Driver) _drivers.get(driverClassName);
		if (driver != null) {
			return driver;
		}

		Class driverClass;
		try {
			driverClass = Class.forName(driverClassName, true, _driverClassLoader);
		} catch (ClassNotFoundException e) {
			throw new DriverClassNotFoundException("Driver class '" + driverClassName + "' not found.", e);
		} catch (LinkageError e) {
			throw new DriverClassNotFoundException("Driver class '" + driverClassName + "' cannot be loaded: " + e,
					e);
		}
		if (!Driver.class.isAssignableFrom(driverClass)) {
			throw new ClassCastException("Class '" + driverClassName + "' is no java.sql.Driver.");
		}
		try {
			driver = (Driver) driverClass.getConstructor().newInstance();
		} catch (InvocationTargetException e) {
			throw new DriverClassNotFoundException("Driver class '" + driverClassName
					+ "' cannot be instantiated: " + e.getTargetException(), e.getTargetException());
		} catch (ReflectiveOperationException e) {
			throw new DriverClassNotFoundException("Driver class '" + driverClassName
					+ "' cannot be instantiated: " + e, e);
		}
		_drivers.put(driverClassName, driver);
		return driver;

	} // getDriver ()

	public Connection getConnection(String driverClassName, String url, Properties info)
			throws SQLException, DriverClassNotFoundException {

		Driver driver = getDriver(driverClassName);
		Connection connection = driver.connect(url, info != null ? info : new Properties());
		if (connection == null) {
			throw new SQLException("The driver " + driverClassName + " does not accept the URL " + url + ".", "08001");
		}
		return connection;

	} // getConnection ()

	public DriverClassLoader getDriverClassLoader() {
		return _driverClassLoader;
	} // getDriverClassLoader ()

} // class DefaultDriverContext
