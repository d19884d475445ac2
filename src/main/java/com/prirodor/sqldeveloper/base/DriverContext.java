package com.prirodor.sqldeveloper.base;

import com.prirodor.sqldeveloper.base.driver.DriverClassLoader;
import com.prirodor.sqldeveloper.base.driver.DriverClassNotFoundException;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.SQLException;
import java.util.Properties;

/**
 * JDBC driver management of the host: loads driver classes from the user's driver archives and
 * opens connections through them.
 */

public interface DriverContext {

	// --- Methods.

	/** Returns true if the named driver class can be loaded from the driver archives. */
	boolean isDriverAvailable(String driverClassName);

	/**
	 * Loads and instantiates the named driver and connects it to the URL.
	 *
	 * @throws DriverClassNotFoundException if the driver class cannot be loaded
	 */
	Connection getConnection(String driverClassName, String url, Properties info)
			throws SQLException, DriverClassNotFoundException;

	/**
	 * Returns an instance of the named driver class.
	 *
	 * @throws DriverClassNotFoundException if the driver class cannot be loaded
	 */
	Driver getDriver(String driverClassName) throws DriverClassNotFoundException;

	/** Returns the class loader over the driver archives. */
	DriverClassLoader getDriverClassLoader();

} // interface DriverContext
